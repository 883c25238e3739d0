/*
 * Stand-in for the platform's set of tree icon paths: root, parent and child, plain and hit.
 */
package com.milatec.pf.control;

public interface TreeIcon
{
	String getRootIcon();

	String getParentIcon();

	String getParentHitIcon();

	String getChildIcon();

	String getChildHitIcon();
}
