/*
 * Declares named int ids, one per drawable name, as public static final fields with no methods and
 * no other state. Most are given literal initializers and so are compile-time constants, which
 * javac copies into every class that reads them. Five are blank finals set in static blocks, which
 * stay real field reads at run time. Every id has the high half 0x7f08, and the low half rises in
 * declaration order with gaps between some neighbours.
 */
package app.res.drawable;

/**
 * Final, with only static members, so it works as a namespace; it declares no constructor, so
 * javac supplies a public no-arg one, and an instance would carry no state.
 */
public final class DrawableIds {
	/**
	 * A literal initializer makes this a compile-time constant, so javac inlines 0x7f080009 into
	 * each reading class; changing it here leaves any reader not recompiled with the old number.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080009;
	public static final int abc_action_bar_item_background_material = 0x7f08000a;
	public static final int abc_btn_borderless_material = 0x7f08000b;
	public static final int abc_btn_check_material = 0x7f08000c;
	public static final int abc_btn_check_material_anim = 0x7f08000d;
	public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000e;
	public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000f;
	public static final int abc_btn_colored_material = 0x7f080010;
	public static final int abc_btn_default_mtrl_shape = 0x7f080011;
	public static final int abc_btn_radio_material = 0x7f080012;
	public static final int abc_btn_radio_material_anim = 0x7f080013;
	public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080014;
	public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080015;
	public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080016;
	public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080017;
	public static final int abc_cab_background_internal_bg = 0x7f080018;
	public static final int abc_cab_background_top_material = 0x7f080019;
	public static final int abc_cab_background_top_mtrl_alpha = 0x7f08001a;
	public static final int abc_control_background_material = 0x7f08001b;
	public static final int abc_dialog_material_background = 0x7f08001c;
	public static final int abc_edit_text_material = 0x7f08001d;
	public static final int abc_ic_ab_back_material = 0x7f08001e;
	public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001f;
	public static final int abc_ic_clear_material = 0x7f080020;
	public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080021;
	public static final int abc_ic_go_search_api_material = 0x7f080022;
	public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080023;
	public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080024;
	public static final int abc_ic_menu_overflow_material = 0x7f080025;
	public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080026;
	public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080027;
	public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080028;
	public static final int abc_ic_search_api_material = 0x7f080029;
	public static final int abc_ic_star_black_16dp = 0x7f08002a;
	public static final int abc_ic_star_black_36dp = 0x7f08002b;
	public static final int abc_ic_star_black_48dp = 0x7f08002c;
	public static final int abc_ic_star_half_black_16dp = 0x7f08002d;
	public static final int abc_ic_star_half_black_36dp = 0x7f08002e;
	public static final int abc_ic_star_half_black_48dp = 0x7f08002f;
	public static final int abc_ic_voice_search_api_material = 0x7f080030;
	public static final int abc_item_background_holo_dark = 0x7f080031;
	public static final int abc_item_background_holo_light = 0x7f080032;
	public static final int abc_list_divider_material = 0x7f080033;
	public static final int abc_list_divider_mtrl_alpha = 0x7f080034;
	public static final int abc_list_focused_holo = 0x7f080035;
	public static final int abc_list_longpressed_holo = 0x7f080036;
	public static final int abc_list_pressed_holo_dark = 0x7f080037;
	public static final int abc_list_pressed_holo_light = 0x7f080038;
	public static final int abc_list_selector_background_transition_holo_dark = 0x7f080039;
	public static final int abc_list_selector_background_transition_holo_light = 0x7f08003a;
	public static final int abc_list_selector_disabled_holo_dark = 0x7f08003b;
	public static final int abc_list_selector_disabled_holo_light = 0x7f08003c;
	public static final int abc_list_selector_holo_dark = 0x7f08003d;
	public static final int abc_list_selector_holo_light = 0x7f08003e;
	public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003f;
	public static final int abc_popup_background_mtrl_mult = 0x7f080040;
	public static final int abc_ratingbar_indicator_material = 0x7f080041;
	public static final int abc_ratingbar_material = 0x7f080042;
	public static final int abc_ratingbar_small_material = 0x7f080043;
	public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080044;
	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080045;
	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080046;
	public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080047;
	public static final int abc_scrubber_track_mtrl_alpha = 0x7f080048;
	public static final int abc_seekbar_thumb_material = 0x7f080049;
	public static final int abc_seekbar_tick_mark_material = 0x7f08004a;
	public static final int abc_seekbar_track_material = 0x7f08004b;
	public static final int abc_spinner_mtrl_am_alpha = 0x7f08004c;
	public static final int abc_spinner_textfield_background_material = 0x7f08004d;
	public static final int abc_switch_thumb_material = 0x7f08004e;
	public static final int abc_switch_track_mtrl_alpha = 0x7f08004f;
	public static final int abc_tab_indicator_material = 0x7f080050;
	public static final int abc_tab_indicator_mtrl_alpha = 0x7f080051;
	public static final int abc_text_cursor_material = 0x7f080052;
	public static final int abc_text_select_handle_left_mtrl_dark = 0x7f080053;
	public static final int abc_text_select_handle_left_mtrl_light = 0x7f080054;
	public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080055;
	public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080056;
	public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080057;
	public static final int abc_text_select_handle_right_mtrl_light = 0x7f080058;
	public static final int abc_textfield_activated_mtrl_alpha = 0x7f080059;
	public static final int abc_textfield_default_mtrl_alpha = 0x7f08005a;
	public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f08005b;
	public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08005c;
	public static final int abc_textfield_search_material = 0x7f08005d;
	public static final int abc_vector_test = 0x7f08005e;
	/**
	 * The low half jumps from 0x005e to 0x0065 here, so ids are not contiguous and one id cannot
	 * be derived from another by adding an offset.
	 */
	public static final int avd_hide_password = 0x7f080065;
	public static final int avd_show_password = 0x7f080066;
	public static final int btn_checkbox_checked_mtrl = 0x7f08006b;
	public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08006c;
	public static final int btn_checkbox_unchecked_mtrl = 0x7f08006d;
	public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f08006e;
	public static final int btn_radio_off_mtrl = 0x7f08006f;
	public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080070;
	public static final int btn_radio_on_mtrl = 0x7f080071;
	public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080072;
	/**
	 * Another jump, from 0x0072 to 0x0098, but values stay unique and ascending down to the last
	 * field.
	 */
	public static final int design_bottom_navigation_item_background = 0x7f080098;
	public static final int design_fab_background = 0x7f080099;
	public static final int design_ic_visibility = 0x7f08009a;
	public static final int design_ic_visibility_off = 0x7f08009b;
	/**
	 * As a blank final it is not a constant expression: readers load it from this class at run
	 * time, which also starts this class's initialization, and it cannot be a switch case label or
	 * an annotation element value.
	 */
	public static final int design_password_eye;
	static {
		// Java requires exactly one assignment in a static initializer; blocks run in textual
		// order during class initialization, so the field reads 0 before this runs, though nothing
		// here reads it early.
		design_password_eye = 0x7f08009c;
	}
	public static final int design_snackbar_background = 0x7f08009d;
	/**
	 * The ic_ run jumps widely (0x00cc, 0x00dc, 0x00f5, 0x0111); the values follow declaration
	 * order, not any fixed spacing.
	 */
	public static final int ic_calendar_black_24dp = 0x7f0800cc;
	public static final int ic_clear_black_24dp = 0x7f0800dc;
	public static final int ic_edit_black_24dp = 0x7f0800f5;
	public static final int ic_keyboard_arrow_left_black_24dp = 0x7f080111;
	public static final int ic_keyboard_arrow_right_black_24dp = 0x7f080112;
	public static final int ic_menu_arrow_down_black_24dp = 0x7f08011e;
	public static final int ic_menu_arrow_up_black_24dp = 0x7f08011f;
	public static final int ic_mtrl_checked_circle = 0x7f080122;
	public static final int ic_mtrl_chip_checked_black = 0x7f080123;
	public static final int ic_mtrl_chip_checked_circle = 0x7f080124;
	public static final int ic_mtrl_chip_close_circle = 0x7f080125;
	public static final int mtrl_dialog_background = 0x7f08017b;
	/**
	 * Same blank-final pattern as design_password_eye: 0x7f08017c is set only when this class
	 * initializes, and each read is a field access rather than an inlined literal.
	 */
	public static final int mtrl_dropdown_arrow;
	static {
		mtrl_dropdown_arrow = 0x7f08017c;
	}
	/**
	 * Also a blank final, so this field cannot be used where a constant expression is required.
	 */
	public static final int mtrl_ic_arrow_drop_down;
	static {
		mtrl_ic_arrow_drop_down = 0x7f08017d;
	}
	/**
	 * Sits between two blank finals but has a literal initializer, so unlike them it is inlined
	 * into readers.
	 */
	public static final int mtrl_ic_arrow_drop_up = 0x7f08017e;
	/**
	 * 0x7f08017f continues the gapless run 0x017b to 0x0184, whichever way each field in that run
	 * is initialized.
	 */
	public static final int mtrl_ic_cancel;
	static {
		mtrl_ic_cancel = 0x7f08017f;
	}
	public static final int mtrl_ic_error = 0x7f080180;
	public static final int mtrl_popupmenu_background = 0x7f080181;
	public static final int mtrl_popupmenu_background_dark = 0x7f080182;
	public static final int mtrl_tabs_default_indicator = 0x7f080183;
	/**
	 * Last of the five blank finals, the only fields here whose values are not constant
	 * expressions.
	 */
	public static final int navigation_empty_icon;
	static {
		navigation_empty_icon = 0x7f080184;
	}
	/**
	 * Skips 0x0185 to 0x0187, then runs without gaps to 0x0192.
	 */
	public static final int notification_action_background = 0x7f080188;
	public static final int notification_bg = 0x7f080189;
	public static final int notification_bg_low = 0x7f08018a;
	public static final int notification_bg_low_normal = 0x7f08018b;
	public static final int notification_bg_low_pressed = 0x7f08018c;
	public static final int notification_bg_normal = 0x7f08018d;
	public static final int notification_bg_normal_pressed = 0x7f08018e;
	public static final int notification_icon_background = 0x7f08018f;
	public static final int notification_template_icon_bg = 0x7f080190;
	public static final int notification_template_icon_low_bg = 0x7f080191;
	public static final int notification_tile_bg = 0x7f080192;
	/**
	 * 0x0193 is skipped, so this field gets 0x0194.
	 */
	public static final int notify_panel_notification_icon_bg = 0x7f080194;
	/**
	 * Jumps from 0x0194 to 0x01ba, a difference of 0x26, or 38.
	 */
	public static final int test_custom_background = 0x7f0801ba;
	public static final int tooltip_frame_dark = 0x7f0801bc;
	/**
	 * Highest id here; with 0x7f080009 the lowest, every low half lies between 0x0009 and 0x01bd.
	 */
	public static final int tooltip_frame_light = 0x7f0801bd;
}
