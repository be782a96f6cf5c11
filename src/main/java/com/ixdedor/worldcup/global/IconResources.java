/*
 * Static lookup tables from string keys to drawable resource ids and colors, filled once in static
 * blocks when the class loads. Menu keys map to a pair of icons, while the four subway maps share
 * one set of seventeen line keys, so a single key fetches a matching large icon, arrow, small icon
 * and color. The maps are plain HashMaps with no synchronization, and final fixes only the map
 * references, so entries can still be added or replaced through put after loading.
 */
package com.ixdedor.worldcup.global;

import android.graphics.Color;

import com.ixdedor.worldcup.R;

import java.util.HashMap;

public final class IconResources 
{
	// 메뉴 키 -> {기본, 눌림} 아이콘
	public static HashMap<String,Integer[]> menuIcons = new HashMap<String,Integer[]>();

	/**
	 * Fills menuIcons with 26 entries in six key groups (Myp, Sh, Tg, Kw, Ti, Ts); each value is a
	 * two-element array holding the normal icon at index 0 and the pressed icon at index 1, and
	 * any key not listed here returns null from get.
	 */
	static 
	{
		// Drawable numbers run in tens per group: Myp keys use 01 to 08, Sh 11 to 16, Tg 21 to 24,
		// Kw 31 to 34, Ti 41 and 42, and Ts 51 and 52.
		menuIcons.put("Myp-1", new Integer[]{R.drawable.allmenu_icon_01_nor, R.drawable.allmenu_icon_01_pre});
		menuIcons.put("Myp-3", new Integer[]{R.drawable.allmenu_icon_02_nor, R.drawable.allmenu_icon_02_pre});
		// Keys are matched as exact strings, so a lookup of Myp-4 alone finds nothing even though
		// Myp-4-1 through Myp-4-4 exist.
		menuIcons.put("Myp-4-1", new Integer[]{R.drawable.allmenu_icon_03_nor, R.drawable.allmenu_icon_03_pre});
		menuIcons.put("Myp-4-2", new Integer[]{R.drawable.allmenu_icon_04_nor, R.drawable.allmenu_icon_04_pre});
		menuIcons.put("Myp-4-3", new Integer[]{R.drawable.allmenu_icon_05_nor, R.drawable.allmenu_icon_05_nor});
		menuIcons.put("Myp-4-4", new Integer[]{R.drawable.allmenu_icon_06_nor, R.drawable.allmenu_icon_06_pre});
		menuIcons.put("Myp-5-1", new Integer[]{R.drawable.allmenu_icon_07_nor, R.drawable.allmenu_icon_07_pre});
		menuIcons.put("Myp-5-2", new Integer[]{R.drawable.allmenu_icon_08_nor, R.drawable.allmenu_icon_08_pre});
		
		menuIcons.put("Sh-1", new Integer[]{R.drawable.allmenu_icon_11_nor, R.drawable.allmenu_icon_11_pre});
		menuIcons.put("Sh-2-1", new Integer[]{R.drawable.allmenu_icon_12_nor, R.drawable.allmenu_icon_12_pre});
		menuIcons.put("Sh-2-2", new Integer[]{R.drawable.allmenu_icon_13_nor, R.drawable.allmenu_icon_13_pre});
		menuIcons.put("Sh-2-3", new Integer[]{R.drawable.allmenu_icon_14_nor, R.drawable.allmenu_icon_14_pre});
		menuIcons.put("Sh-2-4", new Integer[]{R.drawable.allmenu_icon_15_nor, R.drawable.allmenu_icon_15_pre});
		menuIcons.put("Sh-3", new Integer[]{R.drawable.allmenu_icon_16_nor, R.drawable.allmenu_icon_16_pre});
		
		menuIcons.put("Tg-1", new Integer[]{R.drawable.allmenu_icon_21_nor, R.drawable.allmenu_icon_21_pre});
		menuIcons.put("Tg-2", new Integer[]{R.drawable.allmenu_icon_22_nor, R.drawable.allmenu_icon_22_pre});
		menuIcons.put("Tg-3", new Integer[]{R.drawable.allmenu_icon_23_nor, R.drawable.allmenu_icon_23_pre});
		menuIcons.put("Tg-4", new Integer[]{R.drawable.allmenu_icon_24_nor, R.drawable.allmenu_icon_24_pre});
		
		menuIcons.put("Kw-1", new Integer[]{R.drawable.allmenu_icon_31_nor, R.drawable.allmenu_icon_31_pre});
		menuIcons.put("Kw-2", new Integer[]{R.drawable.allmenu_icon_32_nor, R.drawable.allmenu_icon_32_pre});
		menuIcons.put("Kw-3", new Integer[]{R.drawable.allmenu_icon_33_nor, R.drawable.allmenu_icon_33_pre});
		menuIcons.put("Kw-4", new Integer[]{R.drawable.allmenu_icon_34_nor, R.drawable.allmenu_icon_34_pre});
		
		menuIcons.put("Ti-1", new Integer[]{R.drawable.allmenu_icon_41_nor, R.drawable.allmenu_icon_41_pre});
		menuIcons.put("Ti-2", new Integer[]{R.drawable.allmenu_icon_42_nor, R.drawable.allmenu_icon_42_pre});
		
		menuIcons.put("Ts-1", new Integer[]{R.drawable.allmenu_icon_51_nor, R.drawable.allmenu_icon_51_pre});
		menuIcons.put("Ts-2", new Integer[]{R.drawable.allmenu_icon_52_nor, R.drawable.allmenu_icon_52_pre});
	}

	/**
	 * All four subway maps use the same seventeen keys: 1 to 9 plus I, K, B, J, A, G, S and SU. A
	 * key added to one map needs entries in the other three, because a missing key returns null
	 * and unboxing that null into an int throws NullPointerException.
	 */
	public final static HashMap<String, Integer> subwayIconLines = new HashMap<String, Integer>();
	public final static HashMap<String, Integer> subwayArrowLines = new HashMap<String, Integer>();
	public final static HashMap<String, Integer> subwaySmallIcons = new HashMap<String, Integer>();
	public final static HashMap<String, Integer> subwayLineColors = new HashMap<String, Integer>();
	static {
		subwayIconLines.put("1",     R.drawable.subway_icon_line1);
		subwayIconLines.put("2",     R.drawable.subway_icon_line2);
		subwayIconLines.put("3",     R.drawable.subway_icon_line3);
		subwayIconLines.put("4",     R.drawable.subway_icon_line4);
		subwayIconLines.put("5",     R.drawable.subway_icon_line5);
		subwayIconLines.put("6",     R.drawable.subway_icon_line6);
		subwayIconLines.put("7",     R.drawable.subway_icon_line7);
		subwayIconLines.put("8",     R.drawable.subway_icon_line8);
		subwayIconLines.put("9",     R.drawable.subway_icon_line9);
		subwayIconLines.put("I",    R.drawable.subway_icon_line_incheon);
		subwayIconLines.put("K", R.drawable.subway_icon_line_kyungyi);
		subwayIconLines.put("B",    R.drawable.subway_icon_line_bundang);
		subwayIconLines.put("J",    R.drawable.subway_icon_line_jungang);
		subwayIconLines.put("A",        R.drawable.subway_icon_line_air);
		subwayIconLines.put("G",        R.drawable.subway_icon_line_itx);
		// S and SU are separate exact keys; HashMap does no prefix matching, so SU never falls
		// back to the entry stored under S.
		subwayIconLines.put("S", R.drawable.subway_icon_line_newbundang);
		subwayIconLines.put("SU",        R.drawable.subway_icon_line_suin);
		
		// Arrow drawables for the same seventeen keys, listed in the same order as the icon map
		// above.
		subwayArrowLines.put("1", R.drawable.subway_arrow_line1);
		subwayArrowLines.put("2", R.drawable.subway_arrow_line2);
		subwayArrowLines.put("3", R.drawable.subway_arrow_line3);
		subwayArrowLines.put("4", R.drawable.subway_arrow_line4);
		subwayArrowLines.put("5", R.drawable.subway_arrow_line5);
		subwayArrowLines.put("6", R.drawable.subway_arrow_line6);
		subwayArrowLines.put("7", R.drawable.subway_arrow_line7);
		subwayArrowLines.put("8", R.drawable.subway_arrow_line8);
		subwayArrowLines.put("9", R.drawable.subway_arrow_line9);
		subwayArrowLines.put("I", R.drawable.subway_arrow_line_incheon);
		subwayArrowLines.put("K", R.drawable.subway_arrow_line_kyungyi);
		subwayArrowLines.put("B", R.drawable.subway_arrow_line_bundang);
		subwayArrowLines.put("J", R.drawable.subway_arrow_line_jungang);
		subwayArrowLines.put("A", R.drawable.subway_arrow_line_air);
		subwayArrowLines.put("G", R.drawable.subway_arrow_line_itx);
		subwayArrowLines.put("S", R.drawable.subway_arrow_line_newbundang);
		subwayArrowLines.put("SU", R.drawable.subway_arrow_line_suin);
		
		// Small variants of the line icons, again one per key.
		subwaySmallIcons.put("1", R.drawable.subway_icon_line1_small);
		subwaySmallIcons.put("2", R.drawable.subway_icon_line2_small);
		subwaySmallIcons.put("3", R.drawable.subway_icon_line3_small);
		subwaySmallIcons.put("4", R.drawable.subway_icon_line4_small);
		subwaySmallIcons.put("5", R.drawable.subway_icon_line5_small);
		subwaySmallIcons.put("6", R.drawable.subway_icon_line6_small);
		subwaySmallIcons.put("7", R.drawable.subway_icon_line7_small);
		subwaySmallIcons.put("8", R.drawable.subway_icon_line8_small);
		subwaySmallIcons.put("9", R.drawable.subway_icon_line9_small);
		subwaySmallIcons.put("I", R.drawable.subway_icon_line_incheon_small);
		subwaySmallIcons.put("K", R.drawable.subway_icon_line_kyungyi_small);
		subwaySmallIcons.put("B", R.drawable.subway_icon_line_bundang_small);
		subwaySmallIcons.put("J", R.drawable.subway_icon_line_jungang_small);
		subwaySmallIcons.put("A", R.drawable.subway_icon_line_air_small);
		subwaySmallIcons.put("G", R.drawable.subway_icon_line_itx_small);
		subwaySmallIcons.put("S", R.drawable.subway_icon_line_newbundang_small);
		subwaySmallIcons.put("SU", R.drawable.subway_icon_line_suin_small);
		
		// Color.parseColor turns #rrggbb into an opaque ARGB int, so #323b8f becomes 0xFF323B8F;
		// each string is parsed once here at class load rather than on every lookup.
		subwayLineColors.put("1",     Color.parseColor("#323b8f"));
		subwayLineColors.put("2",     Color.parseColor("#31b146"));
		subwayLineColors.put("3",     Color.parseColor("#ea611e"));
		subwayLineColors.put("4",     Color.parseColor("#00aeef"));
		subwayLineColors.put("5",     Color.parseColor("#6638ad"));
		subwayLineColors.put("6",     Color.parseColor("#c07f2a"));
		subwayLineColors.put("7",     Color.parseColor("#628f32"));
		subwayLineColors.put("8",     Color.parseColor("#f45aca"));
		subwayLineColors.put("9",     Color.parseColor("#c9a62b"));
		subwayLineColors.put("I",     Color.parseColor("#6295cf"));
		subwayLineColors.put("K",     Color.parseColor("#1cbe83"));
		subwayLineColors.put("B",     Color.parseColor("#f2b32d"));
		subwayLineColors.put("J",     Color.parseColor("#67cee1"));
		subwayLineColors.put("A",     Color.parseColor("#54b7e5"));
		subwayLineColors.put("G",     Color.parseColor("#2b906b"));
		subwayLineColors.put("S",     Color.parseColor("#cf2a2a"));
		subwayLineColors.put("SU",    Color.parseColor("#e6ab2d"));
	}
	/**
	 * Parses to the opaque value 0xFF424242 and is assigned after the static blocks in textual
	 * order; it is not stored in subwayLineColors, so a lookup there still returns null for an
	 * unknown key.
	 */
	public final static int fallbackColor = Color.parseColor("#424242");
}
