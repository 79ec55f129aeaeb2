package com.ibm.cpstools.zCP3000.utils;

/**
 * This interface need to be implemented by all screen objects that need to
 * play with the Layout manager.
 */

public interface Layoutable {
/**
 * This is the type to be used when checking for which 'section' a component
 * is in.
 * @return the section type
 */
public int getType();
	
}
