/*
 * Parses size strings such as "50 %w" or "12dp" into a number and a unit Type, and turns them into
 * plain numbers on demand. parse takes the leading numeric run as the value and maps the rest to a
 * Type. The value methods scale by unit: screen percentages by Const, dp and pt by display
 * metrics, percent and em by a reference the caller passes, and cw/ch by container sizes the
 * caller passes.
 */
package de.sm.model;

import android.content.Context;
import android.util.TypedValue;

import java.util.Locale;

import roboguice.util.Ln;

public class NumericValue
{

	public enum Type
	{
		PERCENT, W, H, DP, PX, PT, EM, UNKNOWN, NONE, CW, CH
	}

	public double _value;
	public Type _type;
	public String _string;

	public Type type()
	{
		return _type;
	}

	public int intValue(Context c)
	{
		return (int) Math.round(value(c));
	}

	public int intValue()
	{
		return intValue(null);
	}

	public long longValue(Context c)
	{
		return Math.round(value(c));
	}

	public float floatValue(Context c)
	{
		return (float) value(c);
	}

	public int intValue(Context c, float referenceValue, float width, float height)
	{
		return Math.round(floatValue(c, referenceValue, width, height));
	}

	public int intValue(Context c, float referenceValue)
	{
		return Math.round(floatValue(c, referenceValue));
	}

	/**
	 * CW and CH are percentages of the given container width and height. For example, 50 %cw with
	 * cw 300 gives 150. Every other type is resolved with baseWidth as the reference.
	 */
	public float floatValue(Context c, float baseWidth, float cw, float ch)
	{
		switch (_type)
		{
			case CW:
				return (float) (_value * cw / 100d);
			case CH:
				return (float) (_value * ch / 100d);
		}
		return floatValue(c, baseWidth);
	}

	/**
	 * PERCENT is relative to the reference, so 25 % of 400 gives 100. EM multiplies it, so 1.5 em
	 * of 16 gives 24. Other types ignore the reference.
	 */
	public float floatValue(Context c, float referenceValue)
	{
		switch (_type)
		{
			case PERCENT:
				return (float) (_value * referenceValue / 100d);
			case EM:
				return (float) (_value * referenceValue);
		}

		return (float) value(c);
	}

	/**
	 * PERCENT, EM, CW, CH, PX, NONE and UNKNOWN take the default branch and return the raw number
	 * unscaled. For example, 50 %w with Const.screenWidth 1080 gives 540. DP and PT need a
	 * Context, or they too come back raw.
	 */
	public double value(Context c)
	{
		switch (_type)
		{
			case W:
				return _value * Const.screenWidth / 100d;
			case H:
				return _value * Const.screenHeight / 100d;
			case DP:
				if (c != null) return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) _value, c.getResources().getDisplayMetrics());
				else return _value;
			case PT:
				if (c != null) return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, (float) _value, c.getResources().getDisplayMetrics());
				else return _value;
			default:
				return _value;
		}
	}

	public static NumericValue parse(String value)
	{
		if (value == null) return null;
		return parse(value, Type.NONE);
	}

	public static NumericValue parse(String value, NumericValue.Type defaultType)
	{
		if (value == null) return null;

		NumericValue nValue = new NumericValue();
		nValue._string = value;
		nValue._type = defaultType;
		nValue._value = 0d;

		if (value == null) return nValue;
		nValue._string = value.trim();

		// Splits on runs of anything other than digits, dot or minus, so "50 %w" gives ["50"]. A
		// text with none of those, such as "auto", gives an empty array and ends in the else
		// branch, with value 0 and defaultType.
		String[] split = nValue._string.split("[^\\d\\.\\-]+");

		if (split.length >= 1)
		{
			String number = split[0];

			if (number.length() > 0) nValue._value = Double.parseDouble(number);

			if (nValue._string.length() > number.length())
			{
				// The text after the number, with whitespace removed and lower-cased, is the unit:
				// " %W" becomes "%w". A text starting with a non-number, such as "%5", keeps all
				// of it here and ends as UNKNOWN with value 0.
				String type = nValue._string.substring(number.length()).replaceAll("\\s", "").toLowerCase(Locale.GERMANY);
				switch (type)
				{
					case "%":
						nValue._type = Type.PERCENT;
						break;
					case "%w":
						nValue._type = Type.W;
						break;
					case "%h":
						nValue._type = Type.H;
						break;
					case "%cw":
						nValue._type = Type.CW;
						break;
					case "%ch":
						nValue._type = Type.CH;
						break;
					case "px":
						nValue._type = Type.PX;
						break;
					case "em":
						nValue._type = Type.EM;
						break;
					case "dp":
						nValue._type = Type.DP;
						break;
					case "pt":
						nValue._type = Type.PT;
						break;
					default:
						Ln.e("unrecognized type " + type + " for: " + nValue._string + ", assuming unknown");
						nValue._type = Type.UNKNOWN;

				}
			}
			else nValue._type = defaultType;

		}
		else
		{
			Ln.e("unrecognized formatting for: " + nValue._string + ", assuming unknown");
		}
		return nValue;
	}

	/**
	 * Sums only values of the same type. On a mismatch it logs and leaves this value and _string
	 * unchanged.
	 */
	public void add(NumericValue value)
	{
		if (value._type == _type) _value += value._value;
		else Ln.e("CANT ADD 2 DIFFERENT SIZE TYPES!!");
	}
}
