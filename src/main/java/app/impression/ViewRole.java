package app.impression;

/**
 * Role assigned to each view during the view-tree walk.
 * The role determines how {@link ImpressionTracker} handles the view.
 */
public enum ViewRole {

    /** The root role used for the full-tree walk; passed to the traversal as a flag. */
    PARENT_VIEW,

    /**
     * A view that is collected as an obstruction while obstruction detection is active
     * and the view is not otherwise handled.
     */
    OBSTRUCTION_VIEW,

    /**
     * A view that is skipped during traversal (never serialized).
     */
    UNDERLYING_VIEW
}
