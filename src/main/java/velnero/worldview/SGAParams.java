package velnero.worldview;

import javax.media.j3d.Group;

/**
 * What the viewer hands a scene graph attachment (a tool): the group of the viewer's scene that
 * the tool's branch hangs under.
 */
public class SGAParams {

    private final Group parentGroup;

    /**
     * @param parentGroup the group to attach under
     */
    public SGAParams(Group parentGroup) {
        // The reference is kept as given; a tool adds its branch to this same group.
        this.parentGroup = parentGroup;
    }

    /**
     * @return the group to attach under
     */
    public Group getParentGroup() {
        return parentGroup;
    }
}
