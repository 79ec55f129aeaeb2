/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.ibm.cpstools.zBNA.gui.hyperlink;

public class ZHLXXXX {}
