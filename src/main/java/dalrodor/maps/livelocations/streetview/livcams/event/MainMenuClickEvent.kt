/*
 * Wraps a clicked menu item, which may be null, as an event object.
 */
package dalrodor.maps.livelocations.streetview.livcams.event

import dalrodor.maps.livelocations.streetview.livcams.models.MenuDataItem

class MainMenuClickEvent(val item: MenuDataItem?)
