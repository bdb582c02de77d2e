package velnero.worldview;

import java.awt.Window;
import java.util.ArrayList;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Group;

/**
 * The base of a viewer tool: a branch of its own hung under the viewer's scene, and the windows
 * the tool opens. Unloading detaches the branch and disposes the windows.
 */
public class SceneGraphAttachment {

    private final SGAParams params;
    private final BranchGroup attachment = new BranchGroup();
    private final ArrayList windows = new ArrayList();

    /**
     * @param params what the viewer hands the tool
     */
    public SceneGraphAttachment(SGAParams params) {
        this.params = params;
        // Set before the branch is ever attached, since Java 3D refuses capability changes on a
        // live branch and unload needs detach.
        attachment.setCapability(BranchGroup.ALLOW_DETACH);
    }

    /**
     * Adds the tool's branch under the viewer's group.
     */
    public void modifyAttachment() {
        Group parent = params.getParentGroup();
        // Calling again while attached adds nothing.
        if (attachment.getParent() != parent) {
            parent.addChild(attachment);
        }
    }

    /**
     * Remembers a window of the tool, to dispose of when the tool unloads.
     * @param window the window
     */
    public void registerWindow(Window window) {
        windows.add(window);
    }

    /**
     * Detaches the tool's branch and disposes of its windows.
     */
    public void unload() {
        attachment.detach();
        for (int i = 0; i < windows.size(); i++) {
            ((Window) windows.get(i)).dispose();
        }
        // Cleared, so a later unload does not dispose the same windows again.
        windows.clear();
    }
}
