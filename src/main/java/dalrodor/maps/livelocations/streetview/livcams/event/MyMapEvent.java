/*
 * Immutable message carrying the position of the tapped map-type button.
 */
package dalrodor.maps.livelocations.streetview.livcams.event;

public class MyMapEvent {

    private int position;
    public MyMapEvent(int pos) {
        this.position = pos;
    }

    public int getPosition(){
        return this.position;
    }

}
