/*
 * Callback that GTreeAssistInput stores by name and runs on demand.
 */
package com.milatec.gl.core.base.ui.controls.gtreeassistinput;

public interface TreeAssistInputExtendMethods {
	public void execute();
}
