package com.ibm.cpstools.zCP3000.SYSPanel;

/**
 * A tab of a tabbed zCP3000 frame (the system frame, the new sysplex frame).
 */
public interface CP2KTab {
}
