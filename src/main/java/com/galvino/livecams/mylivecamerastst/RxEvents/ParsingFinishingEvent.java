/*
 * Carries an ItemPack as an event payload; the getter returns the same reference that was given to
 * the constructor.
 */
package com.galvino.livecams.mylivecamerastst.RxEvents;

import com.galvino.livecams.mylivecamerastst.model.ItemPack;

public class ParsingFinishingEvent {
    ItemPack exampleitems;

    public ParsingFinishingEvent(ItemPack exampleitems) {
        this.exampleitems = exampleitems;
    }

    public ItemPack getExampleitems() {
        return exampleitems;
    }
}
