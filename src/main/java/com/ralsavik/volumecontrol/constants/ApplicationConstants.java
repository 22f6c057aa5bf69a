/*
 * Gathers shared constants: two progress maximums, an angle, a knob position, three string keys
 * and a progress step.
 */
package com.ralsavik.volumecontrol.constants;

public class ApplicationConstants
{

    /**
     * Larger than the normal maximum below by 24 points.
     */
    public static final int MAX_PROGRESS_IN_TURBO_MODE = 284;

    public static final int MAX_PROGRESS_NORMAL = 260;

    public static final int PROGRESS_START_ANGLE = 138;

    public static final int VOLUME_KNOB_ABSOLUTE_POSITION = -132;

    public static final String SAVED_ANGLE_KEY = "saved_angle";

    public static final String SAVED_PROGRESS_KEY = "saved_progress";

    public static final String TURBO_STATE = "turbo_state";

    public static final int INCREMENT_PROGRESS_BY_POINTS = 2;

}
