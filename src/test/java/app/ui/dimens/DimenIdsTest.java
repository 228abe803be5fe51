/*
 * Checks the DimenIds constants: the first test walks every declared field by reflection, and the
 * second pins selected fields to exact values.
 */
package app.ui.dimens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

public class DimenIdsTest {

    @Test
    public void namesAreInOrderAndValuesRiseDistinctly() throws Exception {
        // getInt(null) below reads each field statically, so every declared field must be a static
        // int. Comparing each field with the one before makes names strictly rising, hence unique,
        // and values strictly rising, hence distinct.
        Field[] fields = DimenIds.class.getDeclaredFields();
        assertEquals(343, fields.length);
        for (int i = 1; i < fields.length; i++) {
            assertTrue(fields[i].getName(), fields[i - 1].getName().compareTo(fields[i].getName()) < 0);
            assertTrue(fields[i].getName(), fields[i - 1].getInt(null) < fields[i].getInt(null));
        }
    }

    @Test
    public void blankFinalsAndGapsHoldTheValuesThatTheCommentsGive() {
        assertEquals(2131100401, DimenIds.design_appbar_elevation);
        assertEquals(2131100415, DimenIds.design_bottom_sheet_peek_height_min);
        assertEquals(2131100420, DimenIds.design_fab_size_normal);
        assertEquals(2131100556, DimenIds.mtrl_edittext_rectangle_top_offset);
        assertEquals(2131100557, DimenIds.mtrl_exposed_dropdown_menu_popup_elevation);
        assertEquals(2131100558, DimenIds.mtrl_exposed_dropdown_menu_popup_vertical_offset);
        assertEquals(2131100559, DimenIds.mtrl_exposed_dropdown_menu_popup_vertical_padding);
        assertEquals(2131100617, DimenIds.mtrl_textinput_box_label_cutout_padding);
        assertEquals(2131100620, DimenIds.mtrl_textinput_counter_margin_start);
        // Though listed last, these names sort among the others: action_bar_size and appcompat_
        // before design_, and fastscroll_ before mtrl_. Their values do too, as the first test's
        // order needs.
        assertEquals(2131100386, DimenIds.action_bar_size);
        assertEquals(2131100389, DimenIds.appcompat_dialog_background_inset);
        assertEquals(2131100450, DimenIds.fastscroll_default_thickness);
    }
}
