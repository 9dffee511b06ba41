/*
 * Translates a TransitionStyle into a TransitionType: LEFT_TO_RIGHT styles become FROM_LEFT types,
 * RIGHT_TO_LEFT styles become FROM_RIGHT types, and bounce variants stay bounce.
 */
package com.tappx.ads;

public class TransitionMapper {

    public static TransitionType mapTransition(TransitionStyle from) {
        TransitionStyle transition = from;
        // Null is treated as NONE, so the switch never sees null and the result is never null.
        if (transition == null) {
            transition = TransitionStyle.NONE;
        }

        final TransitionType to;
        switch (transition) {
            case RANDOM:
                to = TransitionType.RANDOM;
                break;
            case LEFT_TO_RIGHT:
                to = TransitionType.FROM_LEFT;
                break;
            case LEFT_TO_RIGHT_BOUNCE:
                to = TransitionType.FROM_LEFT_BOUNCE;
                break;
            case RIGHT_TO_LEFT:
                to = TransitionType.FROM_RIGHT;
                break;
            case RIGHT_TO_LEFT_BOUNCE:
                to = TransitionType.FROM_RIGHT_BOUNCE;
                break;
            case NONE:
            // Any unlisted style, as well as NONE, yields TransitionType.NONE.
            default:
                to = TransitionType.NONE;
                break;
        }

        return to;
    }
}
