/*
 * Maps a color-family name and a tonal step to one of the shared constants in IBMColor, and
 * returns null whenever that pair can't be resolved. getIBMColor first rejects a null name and any
 * step other than 10, 20, and so on up to 100. It then compares the lowercased name against each
 * family in turn, and the matching family's switch picks the constant for that step. The class
 * holds no state, so every instance gives the same answers.
 */
package com.ibm.cpstools.IBMpalette;

import java.awt.Color;

public class IBMColorPalette
{
  static String copyright()
	{
		return "\n\n(C) Copyright IBM Corp. 2008, 2025.\n\n";
	}

	/** 
	 * Returns an IBM color from the palette
	 * @param color Name of the color such as 'red', 'magenta', 'gray', etc
     * @param contrast Degree of contrast (in increased multiples of 10 such as 20, 70, 90)
	 * @return the IBM color object that was requested
	 */
	public Color getIBMColor(String color, int contrast)
	{
		// Checking null first matters, because every later test calls color.toLowerCase() and
		// would throw NullPointerException on a null name.
		if (color == null)
			return null;
		// The step must be a multiple of 10 from 10 to 100. Values such as 15, 0, 110 or -10
		// (whose remainder is also 0) skip every branch and return null at the end, even for black
		// and white.
		if (((contrast % 10) == 0) && (contrast <= 100) && (contrast >= 10))
		{
			// Black and white have no steps, so any valid step gives the same constant. For
			// example, getIBMColor("Black", 90) returns IBMColor.BLACK, but getIBMColor("black",
			// 95) returns null.
			if (color.toLowerCase().equals("black"))
				return IBMColor.BLACK;
			if (color.toLowerCase().equals("white"))
				return IBMColor.WHITE;
			// Matching ignores case but is otherwise exact: "RED" matches, while " red" or "dark
			// red" match nothing and reach the final null.
			if (color.toLowerCase().equals("red"))
			{
				switch (contrast)
				{
					case 20:
						return IBMColor.Red20;
					case 30:
						return IBMColor.Red30;
					case 40:
						return IBMColor.Red40;
					case 50:
						return IBMColor.Red50;
					case 60:
						return IBMColor.Red60;
					case 70:
						return IBMColor.Red70;
					case 80:
						return IBMColor.Red80;
					case 90:
						return IBMColor.Red90;
					case 100:
						return IBMColor.Red100;
					// Since the range check has already passed, only step 10 reaches this shared
					// case/default label; the same holds in every family switch below.
					case 10:
					default:
						return IBMColor.Red10;
				}
			}
			if (color.toLowerCase().equals("blue"))
			{
				switch (contrast)
				{
					case 20:
						return IBMColor.Blue20;
					case 30:
						return IBMColor.Blue30;
					case 40:
						return IBMColor.Blue40;
					case 50:
						return IBMColor.Blue50;
					case 60:
						return IBMColor.Blue60;
					case 70:
						return IBMColor.Blue70;
					case 80:
						return IBMColor.Blue80;
					case 90:
						return IBMColor.Blue90;
					case 100:
						return IBMColor.Blue100;
					case 10:
					default:
						return IBMColor.Blue10;

				}
			}
			if (color.toLowerCase().equals("green"))
			{
				switch (contrast)
				{
					case 20:
						return IBMColor.Green20;
					case 30:
						return IBMColor.Green30;
					case 40:
						return IBMColor.Green40;
					case 50:
						return IBMColor.Green50;
					case 60:
						return IBMColor.Green60;
					case 70:
						return IBMColor.Green70;
					case 80:
						return IBMColor.Green80;
					case 90:
						return IBMColor.Green90;
					case 100:
						return IBMColor.Green100;
					case 10:
					default:
						return IBMColor.Green10;
				}
			}
			if (color.toLowerCase().equals("magenta"))
			{
				switch (contrast)
				{
					case 20:
						return IBMColor.Magenta20;
					case 30:
						return IBMColor.Magenta30;
					case 40:
						return IBMColor.Magenta40;
					case 50:
						return IBMColor.Magenta50;
					case 60:
						return IBMColor.Magenta60;
					case 70:
						return IBMColor.Magenta70;
					case 80:
						return IBMColor.Magenta80;
					case 90:
						return IBMColor.Magenta90;
					case 100:
						return IBMColor.Magenta100;
					case 10:
					default:
						return IBMColor.Magenta10;
				}
			}
			if (color.toLowerCase().equals("purple"))
			{
				switch (contrast)
				{
					case 20:
						return IBMColor.Purple20;
					case 30:
						return IBMColor.Purple30;
					case 40:
						return IBMColor.Purple40;
					case 50:
						return IBMColor.Purple50;
					case 60:
						return IBMColor.Purple60;
					case 70:
						return IBMColor.Purple70;
					case 80:
						return IBMColor.Purple80;
					case 90:
						return IBMColor.Purple90;
					case 100:
						return IBMColor.Purple100;
					case 10:
					default:
						return IBMColor.Purple10;
				}
			}
			// Yellow maps straight to its numbered steps, and the DARK_/LIGHT_ and brown aliases
			// in IBMColor have no name here, so "brown" matches no family.
			if (color.toLowerCase().equals("yellow"))
			{
				switch (contrast)
				{
					case 20:
						return IBMColor.Yellow20;
					case 30:
						return IBMColor.Yellow30;
					case 40:
						return IBMColor.Yellow40;
					case 50:
						return IBMColor.Yellow50;
					case 60:
						return IBMColor.Yellow60;
					case 70:
						return IBMColor.Yellow70;
					case 80:
						return IBMColor.Yellow80;
					case 90:
						return IBMColor.Yellow90;
					case 100:
						return IBMColor.Yellow100;
					case 10:
					default:
						return IBMColor.Yellow10;
				}
			}
			if (color.toLowerCase().equals("orange"))
			{
				switch (contrast)
				{
					case 20:
						return IBMColor.Orange20;
					case 30:
						return IBMColor.Orange30;
					case 40:
						return IBMColor.Orange40;
					case 50:
						return IBMColor.Orange50;
					case 60:
						return IBMColor.Orange60;
					case 70:
						return IBMColor.Orange70;
					case 80:
						return IBMColor.Orange80;
					case 90:
						return IBMColor.Orange90;
					case 100:
						return IBMColor.Orange100;
					case 10:
					default:
						return IBMColor.Orange10;
				}
			}
			if (color.toLowerCase().equals("cyan"))
			{
				switch (contrast)
				{
					case 20:
						return IBMColor.Cyan20;
					case 30:
						return IBMColor.Cyan30;
					case 40:
						return IBMColor.Cyan40;
					case 50:
						return IBMColor.Cyan50;
					case 60:
						return IBMColor.Cyan60;
					case 70:
						return IBMColor.Cyan70;
					case 80:
						return IBMColor.Cyan80;
					case 90:
						return IBMColor.Cyan90;
					case 100:
						return IBMColor.Cyan100;
					case 10:
					default:
						return IBMColor.Cyan10;
				}
			}
			if (color.toLowerCase().equals("teal"))
			{
				switch (contrast)
				{
					case 20:
						return IBMColor.Teal20;
					case 30:
						return IBMColor.Teal30;
					case 40:
						return IBMColor.Teal40;
					case 50:
						return IBMColor.Teal50;
					case 60:
						return IBMColor.Teal60;
					case 70:
						return IBMColor.Teal70;
					case 80:
						return IBMColor.Teal80;
					case 90:
						return IBMColor.Teal90;
					case 100:
						return IBMColor.Teal100;
					case 10:
					default:
						return IBMColor.Teal10;
				}
			}
			// Each gray family accepts both the "gray" and "grey" spellings. Because equals needs
			// the whole string, "coolgray" never collides with the plain "gray" check further
			// down, so the order of these tests doesn't change the result.
			if (color.toLowerCase().equals("coolgray")
					|| color.toLowerCase().equals("coolgrey"))
			{
				switch (contrast)
				{
					case 20:
						return IBMColor.CoolGray20;
					case 30:
						return IBMColor.CoolGray30;
					case 40:
						return IBMColor.CoolGray40;
					case 50:
						return IBMColor.CoolGray50;
					case 60:
						return IBMColor.CoolGray60;
					case 70:
						return IBMColor.CoolGray70;
					case 80:
						return IBMColor.CoolGray80;
					case 90:
						return IBMColor.CoolGray90;
					case 100:
						return IBMColor.CoolGray100;
					case 10:
					default:
						return IBMColor.CoolGray10;
				}
			}
			if (color.toLowerCase().equals("gray")
					|| color.toLowerCase().equals("grey"))
			{
				switch (contrast)
				{
					case 20:
						return IBMColor.Gray20;
					case 30:
						return IBMColor.Gray30;
					case 40:
						return IBMColor.Gray40;
					case 50:
						return IBMColor.Gray50;
					case 60:
						return IBMColor.Gray60;
					case 70:
						return IBMColor.Gray70;
					case 80:
						return IBMColor.Gray80;
					case 90:
						return IBMColor.Gray90;
					case 100:
						return IBMColor.Gray100;
					case 10:
					default:
						return IBMColor.Gray10;
				}
			}
			if (color.toLowerCase().equals("warmgray")
					|| color.toLowerCase().equals("warmgrey"))
			{
				switch (contrast)
				{
					case 20:
						return IBMColor.WarmGray20;
					case 30:
						return IBMColor.WarmGray30;
					case 40:
						return IBMColor.WarmGray40;
					case 50:
						return IBMColor.WarmGray50;
					case 60:
						return IBMColor.WarmGray60;
					case 70:
						return IBMColor.WarmGray70;
					case 80:
						return IBMColor.WarmGray80;
					case 90:
						return IBMColor.WarmGray90;
					case 100:
						return IBMColor.WarmGray100;
					case 10:
					default:
						return IBMColor.WarmGray10;
				}
			}
		}
		// Reached for a step outside the allowed set or for a name that matches no family, so
		// callers must be ready for null.
		return null;
	}

}
