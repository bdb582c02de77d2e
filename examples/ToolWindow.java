import javax.media.j3d.BranchGroup;

import util.MemoryMonitorTool;
import velnero.worldview.SGAParams;

/**
 * Does the viewer's part for the memory monitor tool: hands it a scene group and lets it open its
 * window. Closing the window unloads the tool.
 * Run: java -cp "target/classes:$(cat target/classpath.txt)" examples/ToolWindow.java
 */
public class ToolWindow {
    public static void main(String[] args) {
        BranchGroup scene = new BranchGroup();
        // Lets children be added to the group even after it is live or compiled, as a viewer's
        // scene is.
        scene.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        new MemoryMonitorTool(new SGAParams(scene));
        // The count shows whether the tool hung its branch under the scene.
        System.out.println("Memory Monitor open; branches under the scene: " + scene.numChildren());
    }
}
