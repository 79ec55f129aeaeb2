/*
 * Defines a fixed table of shared java.awt.Color constants: ten tonal steps per hue, numbered 10
 * to 100, plus named aliases and alert colors that point at those same instances. In the
 * RGB-listed hues, step 10 is the lightest and 100 the darkest; for example, Red10 is (255, 241,
 * 241) and Red100 is (45, 7, 9). IBMColorPalette.getIBMColor looks the numbered constants up by
 * family name and step, and getHTMLCode turns any Color into a hex string. All fields are built
 * once, in declaration order, when the class initializes. Because Color is immutable, the shared
 * instances can be handed to any caller.
 */
package com.ibm.cpstools.IBMpalette;

import java.awt.Color;

public class IBMColor
{
  /**
   * Returns a fixed notice wrapped in blank lines; being static and package-private, it can only
   * be called from classes in this package.
   */
  static String copyright()
	{
		return "\n\n(C) Copyright IBM Corp. 2008, 2025.\n\n";
	}


// Red
	public static final Color Red100 = new Color(45, 7, 9);
	/**
	 * The new Color(r, g, b) constructor throws IllegalArgumentException for any channel outside 0
	 * to 255, so a bad value here would make class initialization fail and the whole class
	 * unusable.
	 */
	public static final Color Red90 = new Color(82, 4, 8);
	public static final Color Red80 = new Color(117, 14, 19);
	public static final Color Red70 = new Color(162, 25, 31);
	public static final Color Red60 = new Color(218, 30, 40);
	public static final Color Red50 = new Color(250, 77, 86);
	public static final Color Red40 = new Color(255, 131, 137);
	public static final Color Red30 = new Color(255, 179, 184);
	public static final Color Red20 = new Color(255, 215, 217);
	public static final Color Red10 = new Color(255, 241, 241);
	/**
	 * The aliases hold the same Color objects as the numbered steps, so == holds between them
	 * (DARK_RED == Red80). Each alias must be declared after the step it names, because a static
	 * initializer may not read a later field by its simple name.
	 */
	public static final Color DARK_RED = Red80;
	public static final Color RED = Red60;
	public static final Color LIGHT_RED = Red40;

// Magenta
	public static final Color Magenta100 = new Color(42, 10, 24);
	public static final Color Magenta90 = new Color(81, 2, 36);
	public static final Color Magenta80 = new Color(116, 9, 55);
	public static final Color Magenta70 = new Color(159, 24, 83);
	public static final Color Magenta60 = new Color(208, 38, 112);
	public static final Color Magenta50 = new Color(238, 83, 150);
	public static final Color Magenta40 = new Color(255, 126, 182);
	public static final Color Magenta30 = new Color(255, 175, 210);
	public static final Color Magenta20 = new Color(255, 214, 232);
	public static final Color Magenta10 = new Color(255, 240, 247);
	public static final Color DARK_MAGENTA = Magenta80;
	public static final Color MAGENTA = Magenta60;
	public static final Color LIGHT_MAGENTA = Magenta40;

// Purple
	public static final Color Purple100 = new Color(28, 15, 48);
	public static final Color Purple90 = new Color(49, 19, 94);
	public static final Color Purple80 = new Color(73, 29, 139);
	public static final Color Purple70 = new Color(105, 41, 196);
	public static final Color Purple60 = new Color(138, 63, 252);
	public static final Color Purple50 = new Color(165, 110, 255);
	public static final Color Purple40 = new Color(190, 149, 255);
	public static final Color Purple30 = new Color(212, 187, 255);
	public static final Color Purple20 = new Color(232, 218, 255);
	public static final Color Purple10 = new Color(246, 242, 255);
	public static final Color DARK_PURPLE = Purple80;
	public static final Color PURPLE = Purple60;
	public static final Color LIGHT_PURPLE = Purple40;

// Blue
	public static final Color Blue100 = new Color(0, 17, 65);
	public static final Color Blue90 = new Color(0, 29, 108);
	public static final Color Blue80 = new Color(0, 45, 156);
	public static final Color Blue70 = new Color(0, 67, 206);
	public static final Color Blue60 = new Color(15, 98, 254);
	public static final Color Blue50 = new Color(69, 137, 255);
	public static final Color Blue40 = new Color(120, 169, 255);
	public static final Color Blue30 = new Color(166, 200, 255);
	public static final Color Blue20 = new Color(208, 226, 255);
	public static final Color Blue10 = new Color(237, 245, 255);
	/**
	 * Blue aliases use steps 70/50/30, where red, magenta and purple use 80/60/40; cyan, teal,
	 * green and gray follow the same 70/50/30 pattern as blue.
	 */
	public static final Color DARK_BLUE = Blue70;
	public static final Color BLUE = Blue50;
	public static final Color LIGHT_BLUE = Blue30;

// Cyan
	public static final Color Cyan100 = new Color(6, 23, 39);
	public static final Color Cyan90 = new Color(1, 39, 73);
	public static final Color Cyan80 = new Color(0, 58, 109);
	public static final Color Cyan70 = new Color(0, 83, 154);
	public static final Color Cyan60 = new Color(0, 114, 195);
	public static final Color Cyan50 = new Color(17, 146, 232);
	public static final Color Cyan40 = new Color(51, 177, 255);
	public static final Color Cyan30 = new Color(130, 207, 255);
	public static final Color Cyan20 = new Color(186, 230, 255);
	public static final Color Cyan10 = new Color(229, 246, 255);
	public static final Color DARK_CYAN = Cyan70;
	public static final Color CYAN = Cyan50;
	public static final Color LIGHT_CYAN = Cyan30;

// Teal
	public static final Color Teal100 = new Color(8, 26, 28);
	public static final Color Teal90 = new Color(2, 43, 48);
	public static final Color Teal80 = new Color(0, 65, 68);
	public static final Color Teal70 = new Color(0, 93, 93);
	public static final Color Teal60 = new Color(0, 125, 121);
	public static final Color Teal50 = new Color(0, 157, 154);
	public static final Color Teal40 = new Color(8, 189, 186);
	public static final Color Teal30 = new Color(61, 219, 217);
	public static final Color Teal20 = new Color(158, 240, 240);
	public static final Color Teal10 = new Color(217, 251, 251);
	public static final Color DARK_TEAL = Teal70;
	public static final Color TEAL = Teal50;
	public static final Color LIGHT_TEAL = Teal30;

// Green
	public static final Color Green100 = new Color(7, 25, 8);
	public static final Color Green90 = new Color(2, 45, 13);
	public static final Color Green80 = new Color(4, 67, 23);
	public static final Color Green70 = new Color(14, 96, 39);
	public static final Color Green60 = new Color(25, 128, 56);
	public static final Color Green50 = new Color(36, 161, 72);
	public static final Color Green40 = new Color(66, 190, 101);
	public static final Color Green30 = new Color(111, 220, 140);
	public static final Color Green20 = new Color(167, 240, 186);
	public static final Color Green10 = new Color(222, 251, 230);
	public static final Color DARK_GREEN = Green70;
	public static final Color GREEN = Green50;
	public static final Color LIGHT_GREEN = Green30;

// Yellow
	public static final Color Yellow100 = Color.decode("#1c1500");
	/**
	 * Yellow and orange steps are parsed from "#rrggbb" strings by Color.decode, which throws
	 * NumberFormatException on a malformed string and would then fail class initialization.
	 */
	public static final Color Yellow90 = Color.decode("#302400");
	public static final Color Yellow80 = Color.decode("#483700");
	public static final Color Yellow70 = Color.decode("#684e00");
	public static final Color Yellow60 = Color.decode("#8e6a00");
	public static final Color Yellow50 = Color.decode("#b28600");
	public static final Color Yellow40 = Color.decode("#d2a106");
	public static final Color Yellow30 = Color.decode("#f1c21b");
	public static final Color Yellow20 = Color.decode("#fddc69");
	public static final Color Yellow10 = Color.decode("#fcf4d6");
	/**
	 * Yellow aliases sit at the light end (30/20/10), and the brown aliases reuse the dark yellow
	 * steps 90/80/70, so BROWN and Yellow80 are one object.
	 */
	public static final Color DARK_YELLOW = Yellow30;
	public static final Color YELLOW = Yellow20;
	public static final Color LIGHT_YELLOW = Yellow10;
	public static final Color DARK_BROWN = Yellow90;
	public static final Color BROWN = Yellow80;
	public static final Color LIGHT_BROWN = Yellow70;


// Orange
	public static final Color Orange100 = Color.decode("#231000");
	public static final Color Orange90 = Color.decode("#3e1a00");
	public static final Color Orange80 = Color.decode("#5e2900");
	public static final Color Orange70 = Color.decode("#8a3800");
	public static final Color Orange60 = Color.decode("#ba4e00");
	public static final Color Orange50 = Color.decode("#eb6200");
	public static final Color Orange40 = Color.decode("#ff832b");
	public static final Color Orange30 = Color.decode("#ffb784");
	public static final Color Orange20 = Color.decode("#ffd9be");
	public static final Color Orange10 = Color.decode("#fff2e8");
	/**
	 * Orange gets only this one alias, pointing at step 40, with no dark or light variant.
	 */
	public static final Color ORANGE = Orange40;


// Gray
// Cool Gray
	public static final Color CoolGray100 = new Color(18, 22, 25);
	/**
	 * Three gray families follow (cool, neutral and warm), and only the neutral Gray family gets
	 * DARK_/plain/LIGHT_ aliases.
	 */
	public static final Color CoolGray90 = new Color(33, 39, 42);
	public static final Color CoolGray80 = new Color(52, 58, 63);
	public static final Color CoolGray70 = new Color(77, 83, 88);
	public static final Color CoolGray60 = new Color(105, 112, 119);
	public static final Color CoolGray50 = new Color(135, 141, 150);
	public static final Color CoolGray40 = new Color(162, 169, 176);
	public static final Color CoolGray30 = new Color(193, 199, 205);
	public static final Color CoolGray20 = new Color(221, 225, 230);
	public static final Color CoolGray10 = new Color(242, 244, 248);
// Gray
	public static final Color Gray100 = new Color(22, 22, 22);
	/**
	 * Neutral grays keep red, green and blue equal at every step, unlike the cool and warm
	 * families.
	 */
	public static final Color Gray90 = new Color(38, 38, 38);
	public static final Color Gray80 = new Color(57, 57, 57);
	public static final Color Gray70 = new Color(82, 82, 82);
	public static final Color Gray60 = new Color(111, 111, 111);
	public static final Color Gray50 = new Color(141, 141, 141);
	public static final Color Gray40 = new Color(168, 168, 168);
	public static final Color Gray30 = new Color(198, 198, 198);
	public static final Color Gray20 = new Color(224, 224, 224);
	public static final Color Gray10 = new Color(244, 244, 244);
	public static final Color DARK_GRAY = Gray70;
	public static final Color GRAY = Gray50;
	public static final Color LIGHT_GRAY = Gray30;
// Warm Gray
	public static final Color WarmGray100 = new Color(23, 20, 20);
	public static final Color WarmGray90 = new Color(39, 37, 37);
	public static final Color WarmGray80 = new Color(60, 56, 56);
	public static final Color WarmGray70 = new Color(86, 81, 81);
	public static final Color WarmGray60 = new Color(114, 110, 110);
	public static final Color WarmGray50 = new Color(143, 139, 139);
	public static final Color WarmGray40 = new Color(173, 168, 168);
	public static final Color WarmGray30 = new Color(202, 197, 196);
	public static final Color WarmGray20 = new Color(229, 224, 223);
	public static final Color WarmGray10 = new Color(247, 243, 242);

	/**
	 * These are new instances, separate from java.awt.Color.BLACK and Color.WHITE, so they compare
	 * equal through equals but not through ==.
	 */
	public static final Color BLACK = new Color(0, 0, 0);
	public static final Color WHITE = new Color(255, 255, 255);

	/** ALERTS */
	public static final Color AlertRed = RED;
	/**
	 * Alerts are aliases as well: AlertRed is RED (Red60), AlertGreen is GREEN (Green50) and
	 * AlertOrange is ORANGE (Orange40), while AlertYellow takes Yellow30 directly rather than
	 * YELLOW.
	 */
	public static final Color AlertGreen = GREEN;
	public static final Color AlertOrange = ORANGE;
	public static final Color AlertYellow = Yellow30;

	/**
	 * getRGB packs alpha into the top byte, the 0xFFFFFF mask drops it, and %06x prints six
	 * zero-padded lowercase hex digits. For Red60 (218, 30, 40) the masked value is 0xDA1E28,
	 * giving "#da1e28"; for Blue100 (0, 17, 65) the padding keeps the leading zeros, giving
	 * "#001141". Alpha is lost, and a null argument throws NullPointerException.
	 */
	public static String getHTMLCode(Color c)
	{
		return String.format("#%06x", c.getRGB() & 0xFFFFFF);
	}

}
