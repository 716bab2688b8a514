package com.qualcomm.snapdragon.sdk.gestures;

/**
 * Preferences for configuring the system overlay.
 *
 * This object is passed to overlay configuration functions as a single unit.
 *
 */
public class OverlayPreferences {
    
    /**
     * By default every component is shown, which matches mFlags being 0xff.
     */
    private boolean mEnabled = true;
    private boolean mShowLeft = true;
    private boolean mShowRight = true;
    private boolean mShowUp = true;
    private boolean mShowDown = true;
    private boolean mShowEngagement = true;
    /**
     * 0xff also sets three bits above ENGAGEMENT that have no constant, so getFlags() on a default
     * object differs from LEFT|RIGHT|UP|DOWN|ENGAGEMENT, which is 0x1f.
     */
    private int mFlags = 0xff;

	/*
	 * The preference flags determine which features of the overlay
	 * will be active and visual to the user.
	 * Flags are marked with a minor constant or the 'or' of multiple minor constants
	 */
	public static final int LEFT = 0x1;
	/**
	 * Each constant is one distinct bit, so they can be OR-ed together; LEFT|UP, for example, is
	 * 0x5.
	 */
	public static final int RIGHT = 0x2;
	public static final int UP = 0x4;
	public static final int DOWN = 0x8;
	public static final int ENGAGEMENT = 0x10;

    /**
     * Creates a new preference object with default values.
     */
    public OverlayPreferences() {
    }

    /**
     * Creates a new preference object with specified values.
     * @param enabled A value indicating whether or not the gesture
     *                     overlay feature is enabled
     * @param flags Flags that indicate which gesture components
     *              of the overlay are visible to the user
     */
    public OverlayPreferences(boolean enabled, int flags) {
        // With this constructor the stored flags are exactly the caller's value, unlike the
        // default constructor, which keeps 0xff.
        update(enabled, flags);
    }

    /**
     * Sets a value indicating whether or not the overlay feature
     * is enabled.
     * @param enabled Desired value
     */
    public void enable(boolean enabled) {
        // Only the enabled state changes here; the visibility flags are left as they were.
        mEnabled = enabled;
    }

    /**
     * Updates the enabled state and the visibility of each component.
     * @param enabled Desired enabled value
     * @param flags Desired feature flags
     */
    public void update(boolean enabled, int flags) {
        // Each visibility boolean is decoded from a single bit, and the raw flags are kept
        // unchanged, including any bits that have no constant. For example, flags 0x12 show the
        // right arrow and engagement only.
        mEnabled = enabled;
        mShowLeft = 0 != (flags & LEFT);
        mShowRight = 0 != (flags & RIGHT);
        mShowUp = 0 != (flags & UP);
        mShowDown = 0 != (flags & DOWN);
        mShowEngagement = 0 != (flags & ENGAGEMENT);
        mFlags = flags;
    }

    /**
     * Determine whether the overlay feature is enabled
     * @return True if the overlay is enabled, false if disabled
     */
    public boolean isEnabled() { return mEnabled; }

    /**
     * Determine whether the left arrow configuration component is visible.
     * @return True if left arrow is visible, false if not visible.
     */
    public boolean showLeft() { 
        return mShowLeft; 
    }
    /**
     * Determine whether the right arrow configuration component is visible.
     * @return True if right arrow is visible, false if not visible.
     */
    public boolean showRight() { 
        return mShowRight; 
    }
    /**
     * Determine whether the up arrow configuration component is visible.
     * @return True if up arrow is visible, false if not visible.
     */
    public boolean showUp() { 
        return mShowUp; 
    }
    /**
     * Determine whether the down arrow configuration component is visible.
     * @return True if down arrow is visible, false if not visible.
     */
    public boolean showDown() { 
        return mShowDown; 
    }

    /**
     * Determine whether the engagement component is visible.
     * @return True if engagement is visible, false if not visible.
     */
    public boolean showEngagement() {
        return mShowEngagement;
    }

    /**
     * Gets the flags that describe the desired visibility of the
     * overlay arrow components.
     * @return Integer flags in the form of major 'or' constants
     */
    public int getFlags() {
        return mFlags;
    }

}
