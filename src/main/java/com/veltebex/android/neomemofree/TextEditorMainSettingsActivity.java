/*
 * Edits eight on/off text editor options stored in the private "stores" preferences. onCreate
 * binds the checkboxes, loads the stored values, and only then attaches the listeners on the two
 * parent boxes whose dependents they govern; the navigation buttons lead to cancel or save.
 * saveSettings writes every box back in one commit, and the back key leaves with RESULT_CANCELED
 * without saving.
 */
package com.veltebex.android.neomemofree;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.CheckBox;

import com.veltebex.android.ui.NaviBarButton;

/**
 *  設定
 */
public class TextEditorMainSettingsActivity extends Activity {
	private final int settingsCode = 90;

	/**
	 * toolbarInUpperCheck and assignSearchKeyCheck are package-private, unlike the other boxes, so
	 * other classes in this package can reach them.
	 */
	private CheckBox openLaunchImeCheck;
	private CheckBox displayToolbarCheck;
	CheckBox toolbarInUpperCheck;
	private CheckBox statusBarCheck;
	private CheckBox searchKeyCheck;
	CheckBox assignSearchKeyCheck;
	private CheckBox cursorPointerCheck;
	private CheckBox shortcutKeyCheck;
	private String dataCountText;
	private String datasCountText;
    
	private PreferenceKeys settingKeys = new PreferenceKeys();

	/**
	 * Must run after the checkboxes are bound in onCreate, or each setChecked call would hit a
	 * null field.
	 */
	private void loadSettings() {
        Context context = this.getApplicationContext();
        // Values not yet saved in "stores" fall back to these defaults, the same as the editor's.
        // Opening the IME at launch, the toolbar, toolbar on top, status bar, search key, cursor
        // pointer and shortcut keys default on. Assigning the search key defaults off.
        SharedPreferences settings = context.getSharedPreferences("stores", Context.MODE_PRIVATE);
        openLaunchImeCheck.setChecked(settings.getBoolean("setting_key_texteditor_opened_launch_ime", true));
        displayToolbarCheck.setChecked(settings.getBoolean("setting_key_texteditor_display_toolbar", true));
        // Each dependent box is enabled from its parent's loaded state: toolbar position only when
        // the toolbar is shown, and search key assignment only when the search key is on.
        // Disabling a box keeps its value, so a saved true survives while the parent is off.
        toolbarInUpperCheck.setEnabled(displayToolbarCheck.isChecked());
        toolbarInUpperCheck.setChecked(settings.getBoolean("setting_key_texteditor_display_toolbar_in_upper", true));
        statusBarCheck.setChecked(settings.getBoolean("setting_key_texteditor_display_statusbar", true));
        searchKeyCheck.setChecked(settings.getBoolean("setting_key_texteditor_enabled_searchkey", true));
        assignSearchKeyCheck.setChecked(settings.getBoolean("setting_key_texteditor_assigned_searchkey_to_searchfunction", false));
        assignSearchKeyCheck.setEnabled(searchKeyCheck.isChecked());
        cursorPointerCheck.setChecked(settings.getBoolean("setting_key_texteditor_enabled_select_cursorpointer", true));
        shortcutKeyCheck.setChecked(settings.getBoolean("setting_key_texteditor_enabled_shortcutkey", true));
	}

	/**
	 * Writes all eight boxes, disabled ones included, so a dependent option keeps its checked
	 * state while its parent is off. commit writes the values before it returns.
	 */
	final void saveSettings() {
        Context mContext = this.getApplicationContext();
        SharedPreferences settings = mContext.getSharedPreferences("stores", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = settings.edit();
        prefsEditor.putBoolean("setting_key_texteditor_opened_launch_ime", openLaunchImeCheck.isChecked());
        prefsEditor.putBoolean("setting_key_texteditor_display_toolbar", displayToolbarCheck.isChecked());
        prefsEditor.putBoolean("setting_key_texteditor_display_toolbar_in_upper", toolbarInUpperCheck.isChecked());
        prefsEditor.putBoolean("setting_key_texteditor_display_statusbar", statusBarCheck.isChecked());
        prefsEditor.putBoolean("setting_key_texteditor_enabled_searchkey", searchKeyCheck.isChecked());
        prefsEditor.putBoolean("setting_key_texteditor_assigned_searchkey_to_searchfunction", assignSearchKeyCheck.isChecked());
        prefsEditor.putBoolean("setting_key_texteditor_enabled_select_cursorpointer", cursorPointerCheck.isChecked());
        prefsEditor.putBoolean("setting_key_texteditor_enabled_shortcutkey", shortcutKeyCheck.isChecked());
        prefsEditor.commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    this.setContentView(R.layout.texteditor_main_settings);

	    this.dataCountText = this.getText(R.string.data_count).toString();
	    this.datasCountText = this.getText(R.string.datas_count).toString();

	    this.openLaunchImeCheck = (CheckBox) findViewById(R.id.settings_opened_launch_ime_check);
	    this.displayToolbarCheck = (CheckBox) findViewById(R.id.settings_display_toolbar_check);
	    this.toolbarInUpperCheck = (CheckBox) findViewById(R.id.settings_display_toolbar_in_upper_check);
	    this.statusBarCheck = (CheckBox) findViewById(R.id.settings_display_statusbar_check);
	    this.searchKeyCheck = (CheckBox) findViewById(R.id.settings_enabled_searchkey_check);
	    this.assignSearchKeyCheck = (CheckBox) findViewById(R.id.settings_assigned_searchkey_to_searchfunction_check);
	    this.cursorPointerCheck = (CheckBox) findViewById(R.id.settings_enabled_select_cursorpointer_check);
	    this.shortcutKeyCheck = (CheckBox) findViewById(R.id.settings_enabled_shortcutkey_check);
	    
	    // The values are loaded before the change listeners are attached, so the setChecked calls
	    // in loadSettings do not trigger them.
	    this.loadSettings();

	    this.displayToolbarCheck.setOnCheckedChangeListener(new ToolbarInUpperEnableListener(this));

	    this.searchKeyCheck.setOnCheckedChangeListener(new AssignSearchKeyEnableListener(this));

	    NaviBarButton cancelButton = (NaviBarButton) this.findViewById(R.id.navibar_left_button);
	    cancelButton.setOnClickListener(new CancelSettingsClickListener(this));
	    NaviBarButton saveButton = (NaviBarButton) this.findViewById(R.id.navibar_right_button);
	    saveButton.setOnClickListener(new SaveSettingsClickListener(this));
	}
	
    /* (非 Javadoc)
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
	    	// Back is handled here and finishes without calling saveSettings; all other keys go to
	    	// the base class.
	    	this.setResult(Activity.RESULT_CANCELED);
	    	finish();
	    	return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
