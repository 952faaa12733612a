// Stand-in for Android Target Tooltip (it.sephiroth.android.library.xtooltip, not served by Maven): ClosePolicy.
package it.sephiroth.android.library.xtooltip;

public class ClosePolicy {

    /**
     * The app only passes 0 (no touch closes the tooltip), and the stand-in's popup closes on no
     * touch, so the value needs no handling.
     */
    public ClosePolicy(int policy) {
    }
}
