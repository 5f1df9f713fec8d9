package com.veltebex.android.neomemofree;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.veltebex.android.files.FileBrowserActivity;
import com.veltebex.android.keyboard.event.KeyCodes;
import com.veltebex.android.text.KeywordInputFilter;
import com.veltebex.android.ui.FlickableTextView;
import com.veltebex.android.ui.HelpListActivity;
import com.veltebex.android.ui.LinearLayout2;
import com.veltebex.android.ui.NaviBarImageButton;
import com.veltebex.android.ui.NaviBarImageToggleButton;
import com.veltebex.android.ui.a.AView;
import com.veltebex.android.util.ErrorFormatter;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;

public class TextEditorActivity extends Activity implements AdListener, TextEditViewEventListener {
    /** 広告を受信したか */
    boolean adReceived = false;
    /** 選択モードトグルボタン */
    private NaviBarImageToggleButton selectToggleButton;
    /** トップナビバー(カットボタン) */
    private NaviBarImageButton cutButton;
    /** トップナビバー(コピーボタン) */
    private NaviBarImageButton copyButton;
    /** トップナビバー(ペーストボタン) */
    private NaviBarImageButton pasteButton;
    /** トップナビバー(取消ボタン) */
    NaviBarImageButton undoButton;
    /** トップナビバー(再実行ボタン) */
    NaviBarImageButton redoButton;
    /** 検索/置換トグルボタン */
    NaviBarImageToggleButton searchToggleButton;
    /** 検索/置換ナビバー(次)ボタン */
    private NaviBarImageButton searchNextButton;
    /** 検索/置換ナビバー(前)ボタン */
    private NaviBarImageButton searchPrevButton;
    /** 検索/置換ナビバー(次置換)ボタン */
    private NaviBarImageButton replaceNextButton;
    /** 検索/置換ナビバー(前置換)ボタン */
    private NaviBarImageButton replacePrevButton;
    /** 検索/置換ナビバー(置換・全)ボタン */
    private NaviBarImageButton replaceAllButton;
    /** 検索バー(拡張)ボタン */
    private NaviBarImageButton searchPlusButton;
    /** 下ナビバー(カーソル情報)ボタン */
    private FlickableTextView lineInfoText;
    /** 下ナビバー(Shiftキー状態)ボタン */
    private TextView shiftKeyInfoText;
    /** 下ナビバー(Altキー状態)ボタン */
    private TextView altKeyInfoText;
    /** 横画面用カーソル情報 */
    private FlickableTextView lineInfoText2;
    /**
     * Landscape-only status widgets: applyOrientation makes these visible in landscape and hides
     * them in portrait, while clearStatusInfo and onBusyStateChanged hide the two modifier
     * indicators whatever the orientation.
     */
    private TextView navibarSpacerText;
    private TextView shiftKeyInfoText2;
    private TextView altKeyInfoText2;
    private TextView modifierKeySeparatorText;
    /** 編集ツールバー(上)*/
    NaviBarImageButton upButton;
    /** 編集ツールバー(下)*/
    NaviBarImageButton downButton;
    /** 編集ツールバー(左)*/
    NaviBarImageButton leftButton;
    /** 編集ツールバー(右)*/
    NaviBarImageButton rightButton;
    /** 編集ツールバー(カーソル固定)ボタン */
    NaviBarImageToggleButton cursorMoveLockButton;
    /** 編集ツールバー(ドラッグ移動/スワイプ)ボタン */
    NaviBarImageToggleButton dragMoveButton;
    /** メニューボタン */
    private NaviBarImageButton menuButton2;
    /** 編集ツールバー(IMEロック)ボタン */
    NaviBarImageToggleButton imeLockButton;
    /** 編集ツールバー(IMEロック)ボタン(下ナビバー配置) */
    NaviBarImageToggleButton imeLockButton2;
    /** 編集ビュー */
    TextEditView textEditView;
    /** スクロールViewオブジェクト */
    private TextEditScrollView textEditScrollView;
    /** トップレイアウト */
    private LinearLayout2 topLayout;
    /** カーソルボタンバー */
    LinearLayout cursorButtonBar;
    /** メモ保存先 */
    protected MemoDatabase memoFileStore;
    /**
     * Current loading and processing dialogs. Each is null while nothing is shown; the show
     * methods always build a new dialog instead of reusing one, and the hide methods dismiss it
     * and set the field back to null.
     */
    private ProgressDialog loadingDialog;
    private ProgressDialog processingDialog;
    /** 広告出力用サイズ(高さ) */
    private int adImageHeight;
    /** 広告用オブジェクト */
    AdView adView;
    private Random random = new Random();
    /** メニュー(メイン)呼び出し */
    final int menuRequestCode = 100;
    /** メニュー(編集)呼び出し */
    final int editMenuCode = 120;
    /**
     * Menu codes passed to showMenuDialog; each submenu takes numbers just above its parent menu's
     * code, 12x under edit (120), 13x under search (130), 14x under tools (140) and 18x under
     * settings (180).
     */
    final int jumpLineCode = 121;
    private final int sendTextCode = 122;
    final int selectCode = 123;
    final int selectedRangeInfoCode = 124;
    /** メニュー(検索)呼び出し */
    private final int searchMenuCode = 130;
    final int searchCode = 131;
    /** メニュー(ツール)呼び出し */
    final int toolsMenuCode = 140;
    final int insertTextCode = 141;
    final int japaneseConversionCode = 142;
    /** メニュー(設定)呼び出し */
    final int settingsMenuCode = 180;
    final int textSizeCode = 181;
    final int brightnessCode = 182;
    /** メニューID */
    private final int editMenuItemId = Menu.FIRST + 1;
    /**
     * Options-menu item ids, offset from Menu.FIRST and matched in onOptionsItemSelected; the
     * position of each item in the menu comes from the separate order argument given in
     * onCreateOptionsMenu, not from these ids.
     */
    private final int searchMenuItemId = Menu.FIRST + 2;
    private final int toolsMenuItemId = Menu.FIRST + 3;
    private final int settingsMenuItemId = Menu.FIRST + 6;
    private final int helpMenuItemId = Menu.FIRST + 89;
    private final int exitMenuItemId = Menu.FIRST + 98;
    /** 各種設定画面呼び出し */
    private final int settingsRequestCode = 100;
    /**
     * Request codes for startActivityForResult, matched in onActivityResult. They overlap in value
     * with the menu codes above (settingsRequestCode and menuRequestCode are both 100), which does
     * not clash because request codes are only compared in onActivityResult and menu codes only in
     * showMenuDialog.
     */
    private final int viewSettingsRequestCode = 101;
    private final int shortcutSettingsRequestCode = 102;
    private final int textSettingsRequestCode = 106;
    private final int functionCallSettingsRequestCode = 131;
    /** 長押し待機時間(ミリ秒) */
    private final long longPressTimeoutMs = 500;
    /** フリック待機時間(ミリ秒) */
    private final long flickTimeoutMs = 50;
    /** 保存状態保持パラメータ：カーソル行番号(インデックス) */
    private final String stateCursorLineNoIndexKey = "STATE_STORE_KEY_CURSOR_LINE_NO_INDEX";
    /** 保存状態保持パラメータ：カーソル文字インデックス */
    private final String stateCursorCharIndexKey = "STATE_STORE_KEY_CURSOR_CHAR_INDEX";
    /** 保存状態保持パラメータ：ファイルID */
    private final String stateFileIdKey = "STATE_STORE_KEY_FILE_ID";
    /** 保存状態保持パラメータ：編集コマンド番号(インデックス) */
    private final String stateCurrentCommandNoKey = "STATE_STORE_KEY_CURRENT_COMMAND_NO";
    /** 保存状態保持パラメータ：保存時編集コマンド番号(インデックス) */
    private final String stateWhenSavedCommandNoKey = "STATE_STORE_KEY_WHEN_SAVED_COMMAND_NO";
    /** 保存状態保持パラメータ：テキストが選択された状態か */
    private final String stateIsSelectedTextKey = "STATE_STORE_KEY_IS_SELECTED_TEXT";
    /** 保存状態保持パラメータ：テキストが選択された状態の開始行番号(インデックス) */
    private final String stateSelectStartLineNoKey = "STATE_STORE_KEY_SELECT_START_LINE_NO";
    /** 保存状態保持パラメータ：テキストが選択された状態の開始文字インデックス */
    private final String stateSelectStartIndexKey = "STATE_STORE_KEY_SELECT_START_INDEX";
    /** 保存状態保持パラメータ：検索/置換バー表示状態 */
    private final String stateSearchBarVisibleKey = "STATE_STORE_KEY_SEARCH_BAR_VISIBLE";
    /** 保存状態保持パラメータ：文字入力ロック状態 */
    private final String stateImeLockedKey = "STATE_STORE_KEY_IME_LOCKED";
    /** 保存状態保持パラメータ：検索キーワード */
    private final String stateSearchTextKey = "STATE_STORE_KEY_SERACH_TEXT";
    /** 保存状態保持パラメータ：キーワード大文字小文字区別状態 */
    private final String stateIsKeywordDistinguishKey = "STATE_STORE_KEY_IS_KEYWORD_DISTINGUISH";
    /** 保存状態保持パラメータ：キーワード正規表現使用状態 */
    private final String stateIsKeywordUsingRegexKey = "STATE_STORE_KEY_IS_KEYWORD_USING_REGEX";
    /** 保存状態保持パラメータ：置換文字列 */
    private final String stateReplaceTextKey = "STATE_STORE_KEY_REPLACE_TEXT";
    /** 保存状態保持パラメータ：新規メモフラグ */
    private final String stateIsNewMemoKey = "STATE_STORE_KEY_IS_NEWMEMO";

    /** 検索/置換処理スレッド */
    private Thread searchThread = null;
    /** 検索/置換処理スレッドの状態 */
    boolean workerIdle = true;
    /** UIスレッド */
    protected Handler uiHandler = new Handler();

    /** メモ変更フラグ */
    protected boolean dataChanged = false;
    /** 下部ステータスバーを表示する場合 */
    private boolean displayStatusBar = true;

    /** 直前検索文字列 */
    String lastSearchText = "";

    /** アクティビティ動作状態-初期状態 */
    private final int stateNone = 0;
    private final int stateSearchIdle = 2;
    /**
     * exitState moves from stateNone to exitStateRunning and then exitStateFinishing inside
     * saveAndExit; onKeyDown ignores the Back key in either later state, and onDestroy skips its
     * own save once the state is finishing.
     */
    private final int exitStateRunning = 98;
    private final int exitStateFinishing = 99;
    int exitState = stateNone;

    /** 最新のWindowフォーカス状態 */
    private boolean lastWindowFocusState = false;
    /** 縦型モードでの切替フラグ */
    private boolean portraitMode = true;
    /** メッセージ表示 */
    Toast toast = null;
    /** 表示中メッセージを取り消すかどうか */
    boolean toastPending = false;
    /** 操作履歴(メニュー) */
    protected ArrayList operationHistory = new ArrayList();
    /** メニュー選択保持 */
    protected int menuSelection = 0;
    /** タイムアウト用タイマー */
    Timer autoHideTimer = null;
    private final long defaultMaskValue = 2113929215L;
    private final long unsetLongValue = -1;
    /** 挿入用テキスト一覧 */
    protected Object[][] cachedObjectTable = new Object[0][0];
    /** 検索文字列履歴 */
    ArrayList searchHistory = new ArrayList();
    /** 置換文字列履歴 */
    ArrayList replaceHistory = new ArrayList();
    /** ショートカットキー機能名 */
    private ShortcutKeyIds shortcutKeyIds = null;

    protected boolean useCursorFlags = false;
    /** カーソルを動かすボタンの上フリック時の値 */
    protected String cursorFlickUpPosition = null;
    /** カーソルを動かすボタンの下フリック時の値 */
    protected String cursorFlickDownPosition = null;
    /** カーソルを動かすボタンの右フリック時の値 */
    protected String cursorFlickRightPosition = null;
    /** カーソルを動かすボタンの左フリック時の値 */
    protected String cursorFlickLeftPosition = null;
    /** カーソルを動かすボタンのクリック時の値 */
    protected String cursorClickPosition = null;
    /** カーソルを動かすボタンのロングクリック時の値 */
    protected String cursorLongPressPosition = null;
    /** カーソルを動かすボタンの操作がいずれか設定されているか */
    protected boolean cursorPositionsSet = true;
    /** 画面展開後の処理(再描画)を1回のみ行うフラグ */
    protected boolean windowFocusHandled = false;
    /** このアクティビティが新規メモであるかどうか*/
    private boolean newMemoFlag = false;
    /** エラーダイアログ種別 */
    private final int errorKindNone = 0;
    /**
     * Kinds placed under errorKindKey in messages to errorMessageHandler; both error messages
     * built in restoreState send errorKindNone.
     */
    private final int errorKindInfo = 1;
    private final int errorKindCode = 9;
    /** エラーダイアログ受け渡し用キー：メッセージ */
    private final String errorMessageKey = "ErrorMessage";
    /** エラーダイアログ受け渡し用キー：種別 */
    private final String errorKindKey = "ErrorKind";
    /** エラーダイアログ表示用ハンドラ */
    Handler errorMessageHandler = new ErrorDialogHandler(this);
    /** エラーダイアログ呼び出し用キー：ID */
    private final String errorIdKey = "ErrorId";
    /** エラーダイアログ呼び出し用ID-エラー表示なし */
    private final int errorIdNone = 0;
    /** エラーダイアログ呼び出し用ID-OutOfMemory */
    private final int errorIdOutOfMemory = 1;
    /** Throwableエラー表示用ハンドラ */
    private Handler throwableHandler = new FatalErrorHandler(this);
    /** 広告レスポンス状態受信用ハンドラ */
    private Handler adResultHandler = new AdVisibilityHandler(this);

    /**
     * @return スクリーン輝度の設定値
     */
    float getBrightness(SharedPreferences sharedPreferences) {
        // Callers may pass null, in which case the shared "stores" file is opened here. The value
        // is read as a float with 0.5 as the default when the key has never been saved, and
        // applyScreenBrightness is what turns it into the window setting.
        if (sharedPreferences == null) {
            sharedPreferences = getApplicationContext().getSharedPreferences(
                    "stores", MODE_PRIVATE);
        }
        return sharedPreferences.getFloat("setting_key_texteditor_brightness", 0.5f);
    }

    /**
     * スクリーン輝度を設定
     * @param brightness 輝度設定値
     */
    void applyScreenBrightness(float brightness) {
        // Values at or below 0.05 are raised to 0.05, so this method never sets the window to zero
        // brightness: a stored 0.0 becomes 0.05 while 0.5 is applied unchanged. The changed
        // LayoutParams take effect only when written back with setAttributes, which is why that
        // call closes the method.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        if (brightness > 0.05f) {
            params.screenBrightness = brightness;
        } else {
            params.screenBrightness = 0.05f;
        }
        getWindow().setAttributes(params);
    }

    /** テキストエディタ設定を読み込む */
    private void loadEditorSettings(SharedPreferences sharedPreferences, PreferenceKeys preferenceKeys) {
        // onCreate passes the preferences it already opened, while every reload from
        // onActivityResult passes null, so the "stores" file is reopened here in that case.
        if (sharedPreferences == null) {
            sharedPreferences = getApplicationContext().getSharedPreferences(
                    "stores", MODE_PRIVATE);
        }

        // 起動時にIMEを開く場合
        textEditView.setOpenedLaunchIme(sharedPreferences.getBoolean(
                "setting_key_texteditor_opened_launch_ime", true));

        // 上ナビバーを表示する場合
        boolean displayToolbar = sharedPreferences.getBoolean(
                "setting_key_texteditor_display_toolbar", true);
        // Visibility is only written when it differs from the current state; the same check is
        // applied to the bottom bar below.
        LinearLayout topNaviBar = (LinearLayout) findViewById(R.id.top_navibar);
        if (displayToolbar) {
            if (topNaviBar.getVisibility() != View.VISIBLE) {
                topNaviBar.setVisibility(View.VISIBLE);
            }
        } else {
            if (topNaviBar.getVisibility() != View.GONE) {
                topNaviBar.setVisibility(View.GONE);
            }
        }
        // 下ナビバーを表示する場合
        displayStatusBar = sharedPreferences.getBoolean(
                "setting_key_texteditor_display_statusbar", true);
        // displayStatusBar is kept in a field because applyOrientation reads it later: in portrait
        // the bottom bar is only shown again when this setting is true, and in landscape it is
        // hidden regardless.
        LinearLayout statusNaviBar = (LinearLayout) findViewById(R.id.bottom_navibar);
        if (displayStatusBar) {
            if (statusNaviBar.getVisibility() != View.VISIBLE) {
                statusNaviBar.setVisibility(View.VISIBLE);
            }
        } else {
            if (statusNaviBar.getVisibility() != View.GONE) {
                statusNaviBar.setVisibility(View.GONE);
            }
        }

        // 上ナビバー・検索バーを上側に表示する場合
        boolean displayToolbarInUpper = sharedPreferences.getBoolean(
                "setting_key_texteditor_display_toolbar_in_upper", true);

        // The index of the top navigation bar inside topLayout tells which arrangement is current,
        // index 0 meaning the bars are at the top. Each move removes both bars from both parents
        // before adding them, since Android refuses to add a view that still has a parent, and
        // removing a child a layout does not hold leaves that layout unchanged.
        LinearLayout topLayout = (LinearLayout) findViewById(R.id.top_layout);
        LinearLayout searchLayout = (LinearLayout) findViewById(R.id.search_layout);
        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.main_layout);
        // 上ナビバーが最上位か
        if (topLayout.indexOfChild(topNaviBar) == 0) {
            if (!displayToolbarInUpper) {
                // 上ナビバー・検索バーをメインレイアウト側へ移動
                topLayout.removeView(searchLayout);
                topLayout.removeView(topNaviBar);
                mainLayout.removeView(searchLayout);
                mainLayout.removeView(topNaviBar);
                // In mainLayout the search bar is placed at index 2 and the navigation bar right
                // after it at index 3, while in topLayout the navigation bar is index 0 and the
                // search bar index 1, so their relative order is reversed between the two
                // arrangements.
                mainLayout.addView(searchLayout,2);
                mainLayout.addView(topNaviBar,3);
            }
        } else if (displayToolbarInUpper) {
            // 上ナビバー・検索バーをトップレイアウト側へ移動
            topLayout.removeView(searchLayout);
            topLayout.removeView(topNaviBar);
            mainLayout.removeView(searchLayout);
            mainLayout.removeView(topNaviBar);
            topLayout.addView(topNaviBar,0);
            topLayout.addView(searchLayout,1);
        }

        // 選択カーソルポインタを有効にする場合
        textEditView.selectCursorPointerEnabled = sharedPreferences.getBoolean(
                "setting_key_texteditor_enabled_select_cursorpointer", true);
        // ショートカットキーを有効にする場合
        textEditView.shortcutKeyEnabled = sharedPreferences.getBoolean(
                "setting_key_texteditor_enabled_shortcutkey", true);
        // カーソル移動ボタン郡を表示する場合
        if (sharedPreferences.getBoolean("setting_key_texteditor_display_cursor_buttons", false)) {
            // The cursor-button bar defaults to hidden; saveCursorButtonsShown writes the same key
            // whenever the bar is toggled, so its last state is what this reads.
            cursorButtonBar.setVisibility(View.VISIBLE);
        } else {
            cursorButtonBar.setVisibility(View.GONE);
        }
        // スワイプモードをロックする場合
        boolean dragMoveLocked = sharedPreferences.getBoolean(
                "setting_key_texteditor_drag_move_locked", false);
        // The toggle must be set before setDragMoveLocked, because that method chooses its branch
        // from dragMoveButton.isChecked() and uses its argument only for the value it saves;
        // passing false keeps the load from showing a toast.
        dragMoveButton.setChecked(dragMoveLocked);
        setDragMoveLocked(dragMoveLocked, false);

        // applyOrientation runs after displayStatusBar has been read so that, in portrait, the
        // bottom bar follows the new setting, and in landscape it is hidden again even if the step
        // above just made it visible.
        applyOrientation(getResources().getConfiguration().orientation);

        // スクリーン明度の設定値を適用
        applyScreenBrightness(getBrightness(sharedPreferences));

        // 各種テキストエディタ設定を適用
        textEditView.setFontNo(sharedPreferences.getInt(
                "setting_key_texteditor_font_style_no", 2));
        textEditView.setFontPath(sharedPreferences.getString(
                "setting_key_texteditor_font_path", null));
        textEditView.applyTypeface();
        // Colour settings are stored as longs and handed to the view unchanged; the literal
        // defaults apply only when a key has never been written.
        textEditView.setLineBreakColor(sharedPreferences.getLong(
                "setting_key_texteditor_linebreak_color", -16776961L));
        textEditView.setTabColor(sharedPreferences.getLong(
                "setting_key_texteditor_tab_color", -5592406L));
        textEditView.setFontSize(sharedPreferences.getInt(
                "setting_key_texteditor_text_size", 18));
        textEditView.setTextColor(sharedPreferences.getLong(
                "setting_key_texteditor_text_color", -16777216L));
        textEditView.setBackColor(sharedPreferences.getLong(
                "setting_key_texteditor_background_color", -1L));
        textEditView.setSelectedTextColor(sharedPreferences.getLong(
                "setting_key_texteditor_selected_text_color", -1L));
        textEditView.setSelectedBackColor(sharedPreferences.getLong(
                "setting_key_texteditor_selected_background_color", -13474561L));
        textEditView.setCursorColor(sharedPreferences.getLong(
                "setting_key_texteditor_cursor_color", -65536L));
        textEditView.setCursorLineBackColor(sharedPreferences.getLong(
                "setting_key_texteditor_cursor_line_background_color", -1510658L));
        textEditView.setTabIndentSize(sharedPreferences.getInt(
                "setting_key_texteditor_tab_indent_size", 4));
        textEditView.setTopMarginSize(sharedPreferences.getInt(
                "setting_key_texteditor_margin_top_size", 0));
        textEditView.setBottomMarginSize(sharedPreferences.getInt(
                "setting_key_texteditor_margin_bottom_size", 20));
        textEditView.setLeftMarginSize(sharedPreferences.getInt(
                "setting_key_texteditor_margin_left_size", 20));
        textEditView.setRightMarginSize(sharedPreferences.getInt(
                "setting_key_texteditor_margin_right_size", 8));

        // その他の設定も適用
        textEditView.setEnabledSearchKey(sharedPreferences.getBoolean(
                "setting_key_texteditor_enabled_searchkey", true));
        textEditView.setAssignedSearchKeyToSearchFunction(sharedPreferences.getBoolean(
                "setting_key_texteditor_assigned_searchkey_to_searchfunction", false));
    }

    /** 保存された状態からアクティビティを復元 */
    private void restoreState(Bundle savedInstanceState) {
        // The caret blink (errorHandler) is stopped before any work, as every background task
        // start in this class also does.
        textEditView.errorHandler.stop();
        try {
            // A missing file id is turned into an exception so it reaches the generic Throwable
            // handler below, which reports a read failure instead of loading anything.
            String fileId = savedInstanceState.getString(stateFileIdKey);
            if (fileId == null) {
                throw new Exception("File id is null.");
            }
            // 複数選択フラグをリセット
            textEditView.setSelectModeProc(false);
            // 検索・置換ツールバー
            LinearLayout searchLayout = (LinearLayout) findViewById(R.id.search_layout);
            // The search bar and its toggle are restored together; searchToggleButton is
            // null-checked here as everywhere in this class, since findViewById may return null
            // for it.
            if (savedInstanceState.getBoolean(stateSearchBarVisibleKey, false)) {
                searchLayout.setVisibility(View.VISIBLE);
                if (searchToggleButton != null) {
                    searchToggleButton.setChecked(true);
                }
            } else {
                searchLayout.setVisibility(View.GONE);
                if (searchToggleButton != null) {
                    searchToggleButton.setChecked(false);
                }
            }
            // IMEロック
            boolean imeLocked = savedInstanceState.getBoolean(stateImeLockedKey, false);
            // The IME lock is restored into textEditView.scrollerActive and both lock toggles, the
            // same state setImeLocked writes, but without its toast or keyboard change.
            textEditView.scrollerActive = imeLocked;
            if (imeLocked) {
                imeLockButton.setChecked(true);
                imeLockButton2.setChecked(true);
            } else {
                imeLockButton.setChecked(false);
                imeLockButton2.setChecked(false);
            }

            // Missing search or replace strings become empty strings, so later checks such as
            // getSearchKeyword().length() in searchNext never meet null.
            String searchText = savedInstanceState.getString(stateSearchTextKey);
            if (searchText == null) {
                textEditView.setSearchKeyword("");
            } else {
                textEditView.setSearchKeyword(searchText);
            }
            textEditView.setKeywordDistinguish(savedInstanceState.getBoolean(stateIsKeywordDistinguishKey, false));
            textEditView.setKeywordUsingRegex(savedInstanceState.getBoolean(stateIsKeywordUsingRegexKey, false));
            String replaceText = savedInstanceState.getString(stateReplaceTextKey);
            if (replaceText == null) {
                textEditView.setReplaceText("");
            } else {
                textEditView.setReplaceText(replaceText);
            }
            // テキスト本体
            // A new memo that was still empty has no row yet, and restores as empty text.
            Object[] record = memoFileStore.getMemo(fileId, false);
            // When a row exists, its third element is taken as the memo text.
            String text = record.length == 0 ? "" : (String) record[2];

            // The text is set and laid out before the cursor, undo counters and selection fields
            // are written, and redrawView then shows them together.
            textEditView.setText(text);
            textEditView.updateLayout();

            textEditView.cursorLine = savedInstanceState.getInt(stateCursorLineNoIndexKey, 0);
            textEditView.cursorCharIndex = savedInstanceState.getInt(stateCursorCharIndexKey, 0);
            // Both command numbers default to -1, the value updateUndoRedoState treats as having
            // nothing to undo.
            textEditView.editCommandNo = savedInstanceState.getInt(stateCurrentCommandNoKey, -1);
            textEditView.editCommandNoWhenSave = savedInstanceState.getInt(stateWhenSavedCommandNoKey, -1);
            textEditView.selectionActive = savedInstanceState.getBoolean(stateIsSelectedTextKey, false);
            textEditView.selectStartLineNo = savedInstanceState.getInt(stateSelectStartLineNoKey, 0);
            textEditView.selectStartCharIndex = savedInstanceState.getInt(stateSelectStartIndexKey, 0);

            // テキスト本体の表示
            textEditView.redrawView();
        } catch (OutOfMemoryError e) {
            // On memory exhaustion the partly loaded buffer is cleared before the caret is reset
            // and the error queued; the generic branch below keeps whatever was loaded. Both
            // branches send errorKindNone with a message string taken from resources.
            Log.e("NeoMemo Free",ErrorFormatter.format(e));
            textEditView.clearBuffer();
            textEditView.resetCaretBlink();
            // The error dialog is shown later by errorMessageHandler from a Message whose data
            // bundle carries the text under errorMessageKey and the kind under errorKindKey.
            Message httpErrorMessage = new Message();
            Bundle httpErrorMessageBundle = new Bundle();
            httpErrorMessageBundle.putString(errorMessageKey, getText(R.string.out_of_memory_error).toString());
            httpErrorMessageBundle.putInt(errorKindKey, errorKindNone);
            httpErrorMessage.setData(httpErrorMessageBundle);
            errorMessageHandler.sendMessage(httpErrorMessage);
        } catch (Throwable e) {
            Log.e("NeoMemo Free",ErrorFormatter.format(e));
            textEditView.resetCaretBlink();
            Message httpErrorMessage = new Message();
            Bundle httpErrorMessageBundle = new Bundle();
            httpErrorMessageBundle.putString(errorMessageKey, getText(R.string.read_file_failure_error).toString());
            httpErrorMessageBundle.putInt(errorKindKey, errorKindNone);
            httpErrorMessage.setData(httpErrorMessageBundle);
            errorMessageHandler.sendMessage(httpErrorMessage);
        }
    }

    /** 選択モード解除に伴う状態初期化 */
    final void clearSelectionState() {
        // Brings the view and the toolbar back to a state with no selection: the view's command
        // and selection flags are reset, the select toggle is unchecked, and cut, copy, undo and
        // redo are all disabled after resetEditCommand.
        textEditView.resetEditCommand();
        textEditView.resetSelectionFlags();
        textEditView.setTextSelected(false);
        textEditView.setSelectModeProc(false);
        selectToggleButton.setChecked(false);
        cutButton.setEnabled(false);
        copyButton.setEnabled(false);
        undoButton.setEnabled(false);
        redoButton.setEnabled(false);
    }

    /** 最終スクリーン輝度値を保存 */
    final void saveBrightness() {
        // The brightness is read back from the window, not from a slider, so the stored value is
        // the one last applied; when it came through applyScreenBrightness it is already at least
        // 0.05.
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(
                "stores", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat("setting_key_texteditor_brightness",
                getScreenBrightness());
        // commit writes the preferences synchronously before returning.
        editor.commit();
    }

    /** 最終フォントサイズを保存 */
    final void saveTextSize() {
        // Stores the view's current font size under the key loadEditorSettings reads, so the next
        // load starts with this size.
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(
                "stores", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("setting_key_texteditor_text_size", textEditView.getFontSize());
        editor.commit();
    }

    /**
     * メモを保存
     * @return 保存が行われたかどうか
     */
    final boolean saveFileContents() {
        // Lines are joined with "\n" after every line but the last, so no trailing newline is
        // added: for lines "a", "b", "c" the loop runs for i = 0 and 1 appending "a\n" and "b\n",
        // then the last line gives "a\nb\nc". A view holding one empty line yields an empty
        // buffer.
        int lineCount = textEditView.getLineCount() - 1;
        StringBuffer buff = new StringBuffer();
        int i = 0;
        for (; i < lineCount; i++) {
            buff.append(textEditView.getLineText(i) + "\n");
        }
        buff.append(textEditView.getLineText(i));

        // newMemoFlag picks the store call: a new memo is inserted on its first non-empty save and
        // from then on is treated as existing; a new memo that is still empty is not stored at all
        // and the method returns false.
        if (newMemoFlag) {
            if (buff.length() == 0) {
                // 新規メモで文書が空の場合は登録を行わずに処理を戻す
                return false;
            }
            memoFileStore.insertMemo(textEditView.fileId,buff.toString(), 0, System.currentTimeMillis());
            // 保存が行われたために、新規メモフラグを解除
            newMemoFlag = false;
        } else {
            // An existing memo whose text is now empty is deleted rather than saved empty, and it
            // becomes a new memo again, so a later non-empty save inserts a fresh row under the
            // same file id.
            if (buff.length() == 0) {
                // 文書が空の場合はメモを削除する
                memoFileStore.deleteByFileId(textEditView.fileId);
                // 削除が行われたために、新規メモ扱いに戻す
                newMemoFlag = true;
                // dataChanged is set on delete as well, since the stored memos changed even though
                // this call reports that nothing was saved.
                dataChanged = true;
                return false;
            } else {
                memoFileStore.updateMemo(textEditView.fileId, buff.toString(), 0, System.currentTimeMillis());
            }
        }
        // dataChanged is only ever set to true in this class; saveAndExit and onDestroy turn it
        // into RESULT_OK for the calling screen.
        dataChanged = true;
        return true;
    }

    /** 画面明度設定値を取得 */
    private float getScreenBrightness() {
        // Returns the window's brightness override as last written, which the brightness dialog
        // scales by 100 for its seek bar.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        return params.screenBrightness;
    }

    /**
     * Hiding only collapses the bar and unchecks its toggle. Showing it first leaves select mode,
     * then opens the search input dialog and makes the bar visible, so the dialog appears over a
     * bar that is already shown.
     */
    final void toggleSearchBar() {
        textEditView.prepareAction();
        LinearLayout searchLayout = (LinearLayout) findViewById(R.id.search_layout);

        if (searchLayout.getVisibility() == View.VISIBLE) {
            searchLayout.setVisibility(View.GONE);
            if (searchToggleButton != null) {
                searchToggleButton.setChecked(false);
            }
        } else {
            if (selectToggleButton.isChecked()) {
                selectToggleButton.setChecked(false);
                textEditView.setSelectMode(false);
            }
            showMenuDialog(searchCode);
            searchLayout.setVisibility(View.VISIBLE);
            if (searchToggleButton != null) {
                searchToggleButton.setChecked(true);
            }
        }
    }

    final void searchPrevious() {
        textEditView.prepareAction();
        if (selectToggleButton.isChecked()) {
            selectToggleButton.setChecked(false);
            textEditView.setSelectMode(false);
        }

        // An empty keyword does nothing, not even a message. Otherwise any previous processing
        // dialog is dismissed before a new one is shown, so processingDialog always refers to the
        // dialog on screen, and a FindPreviousTask built with the keyword read at this moment runs
        // on a fresh searchThread.
        String searchText = textEditView.getSearchKeyword();

        if (searchText.length() != 0) {
            hideProcessingDialog();
            showProcessingDialog();
            textEditView.errorHandler.stop();
            workerIdle = false;
            searchThread = new Thread(new FindPreviousTask(this, searchText));
            searchThread.start();
        }
    }

    /**
     * Same sequence as searchPrevious, with select mode left first and FindNextTask run on
     * searchThread when the keyword is not empty.
     */
    final void searchNext() {
        textEditView.prepareAction();
        if (selectToggleButton.isChecked()) {
            selectToggleButton.setChecked(false);
            textEditView.setSelectMode(false);
        }

        String searchText = textEditView.getSearchKeyword();

        if (searchText.length() != 0) {
            hideProcessingDialog();
            showProcessingDialog();
            textEditView.errorHandler.stop();
            workerIdle = false;
            searchThread = new Thread(new FindNextTask(this, searchText));
            searchThread.start();
        }
    }

    /**
     * Same sequence as the search commands; ReplaceAllTask runs on searchThread, so onStop waits
     * for it to end.
     */
    final void replaceAll() {
        textEditView.prepareAction();
        if (selectToggleButton.isChecked()) {
            selectToggleButton.setChecked(false);
            textEditView.setSelectMode(false);
        }
        String searchText = textEditView.getSearchKeyword();

        if (searchText.length() != 0) {
            hideProcessingDialog();
            showProcessingDialog();
            textEditView.errorHandler.stop();
            workerIdle = false;
            searchThread = new Thread(new ReplaceAllTask(this, searchText));
            searchThread.start();
        }
    }

    /**
     * Unlike the search and replace-all commands, ReplaceNextTask is posted to uiHandler and later
     * runs on the UI thread rather than on searchThread, so onStop's join does not wait for it;
     * the processing dialog is still shown and workerIdle cleared before it runs.
     */
    final void replaceNext() {
        textEditView.prepareAction();
        if (selectToggleButton.isChecked()) {
            selectToggleButton.setChecked(false);
            textEditView.setSelectMode(false);
        }
        String searchText = textEditView.getSearchKeyword();

        if (searchText.length() != 0) {
            hideProcessingDialog();
            showProcessingDialog();
            textEditView.errorHandler.stop();
            workerIdle = false;
            uiHandler.post(new ReplaceNextTask(this, searchText));
        }
    }

    /**
     * Mirrors replaceNext, posting ReplacePreviousTask to uiHandler after the same empty-keyword
     * check.
     */
    final void replacePrevious() {
        textEditView.prepareAction();
        if (selectToggleButton.isChecked()) {
            selectToggleButton.setChecked(false);
            textEditView.setSelectMode(false);
        }
        String searchText = textEditView.getSearchKeyword();

        if (searchText.length() != 0) {
            hideProcessingDialog();
            showProcessingDialog();
            textEditView.errorHandler.stop();
            workerIdle = false;
            uiHandler.post(new ReplacePreviousTask(this, searchText));
        }
    }


    /**
     * Differs from toggleSearchBar only in leaving select mode before checking visibility, so
     * hiding the bar through this method also switches select mode off.
     */
    private void toggleSearchBarVisibility() {
        textEditView.prepareAction();
        if (selectToggleButton.isChecked()) {
            selectToggleButton.setChecked(false);
            textEditView.setSelectMode(false);
        }
        LinearLayout searchLayout = (LinearLayout) findViewById(R.id.search_layout);

        if (searchLayout.getVisibility() == View.VISIBLE) {
            searchLayout.setVisibility(View.GONE);
            if (searchToggleButton != null) {
                searchToggleButton.setChecked(false);
            }
        } else {
            showMenuDialog(searchCode);

            searchLayout.setVisibility(View.VISIBLE);
            if (searchToggleButton != null) {
                searchToggleButton.setChecked(true);
            }
        }
    }

    /**
     * Inserts the current date in the default locale's medium date style at the cursor.
     */
    private void insertDate() {
        DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM);
        textEditView.insertText(df.format(new Date()), false);
    }

    /**
     * Inserts the current time in the default locale's default time style.
     */
    private void insertTime() {
        DateFormat df = DateFormat.getTimeInstance();
        textEditView.insertText(df.format(new Date()), false);
    }


    /**
     * An empty selection shows a non-cancelable alert whose OK button only closes it; otherwise
     * the selection is lower-cased with String.toLowerCase, which uses the default locale, and
     * passed to insertText.
     */
    private void toLowerCaseSelection() {
        String selectedText = textEditView.getSelectedText(true);
        if (selectedText.length() > 0) {
            textEditView.insertText(selectedText.toLowerCase(), false);
        } else {
            AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(R.string.error_dialog_title).
            setMessage(R.string.texteditor_text_not_selected_error).setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // 処理なし
                }
            }).setIcon(android.R.drawable.ic_dialog_alert).create();
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }


    /**
     * Same flow as toLowerCaseSelection, using String.toUpperCase with the default locale.
     */
    private void toUpperCaseSelection() {
        String selectedText = textEditView.getSelectedText(true);
        if (selectedText.length() > 0) {
            textEditView.insertText(selectedText.toUpperCase(), false);
        } else {
            AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(R.string.error_dialog_title).
            setMessage(R.string.texteditor_text_not_selected_error).setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // 処理なし
                }
            }).setIcon(android.R.drawable.ic_dialog_alert).create();
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }

    /**
     * Cancels a pending toast first. With text selected, that text is handed to
     * SetTextWithUnescapeTask on searchThread behind the processing dialog; with nothing selected
     * the same non-cancelable alert as the case commands is shown and no task starts.
     */
    final void toHalfWidthSelection() {
        if (toast != null && toastPending) {
            toast.cancel();
        }
        String selectedText = textEditView.getSelectedText(true);
        if (selectedText.length() == 0) {
            // 選択文字列なし
            AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(R.string.error_dialog_title).
            setMessage(R.string.texteditor_text_not_selected_error).setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // 処理なし
                }
            }).setIcon(android.R.drawable.ic_dialog_alert).create();
            alertDialog.setCancelable(false);
            alertDialog.show();
        } else {
            hideProcessingDialog();
            showProcessingDialog();
            textEditView.errorHandler.stop();
            workerIdle = false;
            searchThread = new Thread(new SetTextWithUnescapeTask(this, selectedText));
            searchThread.start();
        }
    }

    /**
     * Same flow as toHalfWidthSelection, running ReplaceFirstPassRunnable on searchThread with the
     * selected text.
     */
    final void toFullWidthSelection() {
        if (toast != null && toastPending) {
            toast.cancel();
        }
        String selectedText = textEditView.getSelectedText(true);
        if (selectedText.length() == 0) {
            // 選択文字列なし
            AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(R.string.error_dialog_title).
            setMessage(R.string.texteditor_text_not_selected_error).setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // 処理なし
                }
            }).setIcon(android.R.drawable.ic_dialog_alert).create();
            alertDialog.setCancelable(false);
            alertDialog.show();
        } else {
            hideProcessingDialog();
            showProcessingDialog();
            textEditView.errorHandler.stop();
            workerIdle = false;
            searchThread = new Thread(new ReplaceFirstPassRunnable(this, selectedText));
            searchThread.start();
        }
    }

    /**
     * Same flow, running ReplaceSecondPassRunnable on searchThread with the selected text.
     */
    final void convertHalfKanaToFullKana() {
        if (toast != null && toastPending) {
            toast.cancel();
        }
        String selectedText = textEditView.getSelectedText(true);
        if (selectedText.length() == 0) {
            // 選択文字列なし
            AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(R.string.error_dialog_title).
            setMessage(R.string.texteditor_text_not_selected_error).setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // 処理なし
                }
            }).setIcon(android.R.drawable.ic_dialog_alert).create();
            alertDialog.setCancelable(false);
            alertDialog.show();
        } else {
            hideProcessingDialog();
            showProcessingDialog();
            textEditView.errorHandler.stop();
            workerIdle = false;
            searchThread = new Thread(new ReplaceSecondPassRunnable(this, selectedText));
            searchThread.start();
        }
    }

    /**
     * Same flow, running ReplaceThirdPassRunnable on searchThread with the selected text.
     */
    final void convertFullKanaToHalfKana() {
        if (toast != null && toastPending) {
            toast.cancel();
        }
        String selectedText = textEditView.getSelectedText(true);
        if (selectedText.length() == 0) {
            // 選択文字列なし
            AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(R.string.error_dialog_title).
            setMessage(R.string.texteditor_text_not_selected_error).setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // 処理なし
                }
            }).setIcon(android.R.drawable.ic_dialog_alert).create();
            alertDialog.setCancelable(false);
            alertDialog.show();
        } else {
            hideProcessingDialog();
            showProcessingDialog();
            textEditView.errorHandler.stop();
            workerIdle = false;
            searchThread = new Thread(new ReplaceThirdPassRunnable(this, selectedText));
            searchThread.start();
        }
    }

    /**
     * Same flow, running ReplaceFourthPassRunnable on searchThread with the selected text.
     */
    final void convertFullKanaToFullHira() {
        if (toast != null && toastPending) {
            toast.cancel();
        }
        String selectedText = textEditView.getSelectedText(true);
        if (selectedText.length() == 0) {
            // 選択文字列なし
            AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(R.string.error_dialog_title).
            setMessage(R.string.texteditor_text_not_selected_error).setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // 処理なし
                }
            }).setIcon(android.R.drawable.ic_dialog_alert).create();
            alertDialog.setCancelable(false);
            alertDialog.show();
        } else {
            hideProcessingDialog();
            showProcessingDialog();
            textEditView.errorHandler.stop();
            workerIdle = false;
            searchThread = new Thread(new ReplaceFourthPassRunnable(this, selectedText));
            searchThread.start();
        }
    }

    /**
     * Same flow, running ReplaceFifthPassRunnable on searchThread with the selected text.
     */
    final void convertFullHiraToFullKana() {
        if (toast != null && toastPending) {
            toast.cancel();
        }
        String selectedText = textEditView.getSelectedText(true);
        if (selectedText.length() == 0) {
            // 選択文字列なし
            AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(R.string.error_dialog_title).
            setMessage(R.string.texteditor_text_not_selected_error).setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // 処理なし
                }
            }).setIcon(android.R.drawable.ic_dialog_alert).create();
            alertDialog.setCancelable(false);
            alertDialog.show();
        } else {
            hideProcessingDialog();
            showProcessingDialog();
            textEditView.errorHandler.stop();
            workerIdle = false;
            searchThread = new Thread(new ReplaceFifthPassRunnable(this, selectedText));
            searchThread.start();

        }
    }

    /** テキストエディタショートカットキーを読み込む */
    private void loadShortcutKeys(SharedPreferences sharedPreferences, PreferenceKeys preferenceKeys) {
        // Called with null from onActivityResult and with the opened preferences from onCreate;
        // null reopens the "stores" file.
        if (sharedPreferences == null) {
            sharedPreferences = getApplicationContext().getSharedPreferences(
                    "stores", MODE_PRIVATE);
        }

        // Version 1 is assumed when the key is missing, so a store that never recorded a version
        // goes through the migration below once.
        int shortcutKeyVersion = sharedPreferences.getInt("setting_key_texteditor_shortcutkey_version", 1);

        SettingsStringCodec settingsStringCodec = new SettingsStringCodec();
        // ver.1時点のショートカットキー割り当てを変更
        if (shortcutKeyVersion < 2) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("setting_key_texteditor_shortcutkey_version", 2);
            // The editor is committed twice: first with just the version, then again after the
            // default puts, and the second commit writes everything put since the first.
            editor.commit();

            editor.putString("setting_key_texteditor_shortcutkey_undo_key_value",
                    settingsStringCodec.encode(KeyEvent.KEYCODE_Z, true, false, false, false, false));
            editor.putString("setting_key_texteditor_shortcutkey_redo_key_value",
                    settingsStringCodec.encode(KeyEvent.KEYCODE_Y, true, false, false, false, false));
            editor.putString("setting_key_texteditor_shortcutkey_cut_key_value",
                    settingsStringCodec.encode(KeyEvent.KEYCODE_X, true, false, false, false, false));
            editor.putString("setting_key_texteditor_shortcutkey_copy_key_value",
                    settingsStringCodec.encode(KeyEvent.KEYCODE_C, true, false, false, false, false));
            editor.putString("setting_key_texteditor_shortcutkey_paste_key_value",
                    settingsStringCodec.encode(KeyEvent.KEYCODE_V, true, false, false, false, false));
            editor.putString("setting_key_texteditor_shortcutkey_selectall_key_value",
                    settingsStringCodec.encode(KeyEvent.KEYCODE_A, true, false, false, false, false));
            editor.putString("setting_key_texteditor_shortcutkey_jumpline_key_value",
                    settingsStringCodec.encode(KeyEvent.KEYCODE_J, true, false, false, false, false));
            editor.putString("setting_key_texteditor_shortcutkey_search_key_value",
                    settingsStringCodec.encode(KeyEvent.KEYCODE_F, true, false, false, false, false));
            editor.putString("setting_key_texteditor_shortcutkey_search_prev_key_value",
                    settingsStringCodec.encode(KeyCodes.SEARCH_REPEAT, false, false, false, false, true));
            editor.putString("setting_key_texteditor_shortcutkey_search_next_key_value",
                    settingsStringCodec.encode(KeyCodes.SEARCH_REPEAT, false, false, false, false, false));

            editor.commit();
        }

        // 設定値をクリア
        HashMap hashMap = textEditView.getTextEditorShortcutKeyValues();
        // The map owned by the view is emptied and refilled, so a shortcut removed from
        // preferences stops working after a reload instead of lingering from the previous load.
        hashMap.clear();

        EditorSettings editorSettings;
        String keyString;
        // 編集メニュー表示
        keyString = sharedPreferences.getString("setting_key_texteditor_shortcutkey_edit_menu_key_value", null);
        // Every entry follows one pattern: a missing key string is skipped, the stored string is
        // decoded, a failed decode (null) is skipped, and the decoded settings get lineCount set
        // to the function number before being stored under the raw key string. The numbers group
        // as 2xx edit, 3xx search, 4xx tools, 7xx settings and 9xxx main menu, help and exit.
        if (keyString != null) {
            editorSettings = settingsStringCodec.decode(keyString);
            if (editorSettings != null) {
                editorSettings.lineCount = 200;
                hashMap.put(keyString, editorSettings);
            }
        }
        // 取消
        keyString = sharedPreferences.getString("setting_key_texteditor_shortcutkey_undo_key_value", null);
        if (keyString != null) {
            editorSettings = settingsStringCodec.decode(keyString);
            if (editorSettings != null) {
                editorSettings.lineCount = 201;
                hashMap.put(keyString, editorSettings);
            }
        }
        // 再実行
        keyString = sharedPreferences.getString("setting_key_texteditor_shortcutkey_redo_key_value", null);
        // Because the raw stored string is the map key, two functions saved with the same key
        // string collide and the one read later wins: if undo and redo were both given the same
        // string, only the entry with lineCount 202 would remain.
        if (keyString != null) {
            editorSettings = settingsStringCodec.decode(keyString);
            if (editorSettings != null) {
                editorSettings.lineCount = 202;
                hashMap.put(keyString, editorSettings);
            }
        }
        // 選択モード
        keyString = sharedPreferences.getString("setting_key_texteditor_shortcutkey_select_mode_key_value", null);
        if (keyString != null) {
            editorSettings = settingsStringCodec.decode(keyString);
            if (editorSettings != null) {
                editorSettings.lineCount = 203;
                hashMap.put(keyString, editorSettings);
            }
        }
        // 切取
        keyString = sharedPreferences.getString("setting_key_texteditor_shortcutkey_cut_key_value", null);
        if (keyString != null) {
            editorSettings = settingsStringCodec.decode(keyString);
            if (editorSettings != null) {
                editorSettings.lineCount = 204;
                hashMap.put(keyString, editorSettings);
            }
        }
        // コピー
        keyString = sharedPreferences.getString("setting_key_texteditor_shortcutkey_copy_key_value", null);
        if (keyString != null) {
            editorSettings = settingsStringCodec.decode(keyString);
            if (editorSettings != null) {
                editorSettings.lineCount = 205;
                hashMap.put(keyString, editorSettings);
            }
        }
        // 貼付
        keyString = sharedPreferences.getString("setting_key_texteditor_shortcutkey_paste_key_value", null);
        if (keyString != null) {
            editorSettings = settingsStringCodec.decode(keyString);
            if (editorSettings != null) {
                editorSettings.lineCount = 206;
                hashMap.put(keyString, editorSettings);
            }
        }
        // 削除
        keyString = sharedPreferences.getString("setting_key_texteditor_shortcutkey_delete_key_value", null);
        if (keyString != null) {
            editorSettings = settingsStringCodec.decode(keyString);
            if (editorSettings != null) {
                editorSettings.lineCount = 207;
                hashMap.put(keyString, editorSettings);
            }
        }
        // 全選択
        keyString = sharedPreferences.getString("setting_key_texteditor_shortcutkey_selectall_key_value", null);
        if (keyString != null) {
            editorSettings = settingsStringCodec.decode(keyString);
            if (editorSettings != null) {
                editorSettings.lineCount = 208;
                hashMap.put(keyString, editorSettings);
            }
        }
        // 指定行へ移動
        keyString = sharedPreferences.getString("setting_key_texteditor_shortcutkey_jumpline_key_value", null);
        if (keyString != null) {
            editorSettings = settingsStringCodec.decode(keyString);
            if (editorSettings != null) {
                editorSettings.lineCount = 209;
                hashMap.put(keyString, editorSettings);
            }
        }
        // 送信(送信メニュー表示)
        keyString = sharedPreferences.getString("setting_key_texteditor_shortcutkey_send_text_key_value", null);
        if (keyString != null) {
            editorSettings = settingsStringCodec.decode(keyString);
            if (editorSettings != null) {
                editorSettings.lineCount = 210;
                hashMap.put(keyString, editorSettings);
            }
        }
        // 全て送信
        keyString = sharedPreferences.getString("setting_key_texteditor_shortcutkey_send_all_text_key_value", null);
        if (keyString != null) {
            editorSettings = settingsStringCodec.decode(keyString);
            if (editorSettings != null) {
                editorSettings.lineCount = 211;
                hashMap.put(keyString, editorSettings);
            }
        }
        // 選択中送信
        keyString = sharedPreferences.getString("setting_key_texteditor_shortcutkey_send_selected_text_key_value", null);
        if (keyString != null) {
            editorSettings = settingsStringCodec.decode(keyString);
            if (editorSettings != null) {
                editorSettings.lineCount = 212;
                hashMap.put(keyString, editorSettings);
            }
        }
        // 選択中登録
        keyString = sharedPreferences.getString("setting_key_texteditor_shortcutkey_register_text_key_value", null);
        if (keyString != null) {
            editorSettings = settingsStringCodec.decode(keyString);
            if (editorSettings != null) {
                editorSettings.lineCount = 213;
                hashMap.put(keyString, editorSettings);
            }
        }
        // 選択(選択メニュー表示)
        keyString = sharedPreferences.getString("setting_key_texteditor_shortcutkey_select_key_value", null);
        if (keyString != null) {
            editorSettings = settingsStringCodec.decode(keyString);
            if (editorSettings != null) {
                editorSettings.lineCount = 214;
                hashMap.put(keyString, editorSettings);
            }
        }
        // 選択単語
        keyString = sharedPreferences.getString("setting_key_texteditor_shortcutkey_select_word_key_value", null);
        if (keyString != null) {
            editorSettings = settingsStringCodec.decode(keyString);
            if (editorSettings != null) {
                editorSettings.lineCount = 215;
                hashMap.put(keyString, editorSettings);
            }
        }
        // 選択行
        keyString = sharedPreferences.getString("setting_key_texteditor_shortcutkey_select_line_key_value", null);
        if (keyString != null) {
            editorSettings = settingsStringCodec.decode(keyString);
            if (editorSettings != null) {
                editorSettings.lineCount = 216;
                hashMap.put(keyString, editorSettings);
            }
        }
        // 選択範囲の情報
        keyString = sharedPreferences.getString("setting_key_texteditor_shortcutkey_selected_range_info_key_value", null);
        if (keyString != null) {
            editorSettings = settingsStringCodec.decode(keyString);
            if (editorSettings != null) {
                editorSettings.lineCount = 217;
                hashMap.put(keyString, editorSettings);
            }
        }
        // IMEロックトグル
        keyString = sharedPreferences.getString("setting_key_texteditor_shortcutkey_ime_lock_key_value", null);
        if (keyString != null) {
            editorSettings = settingsStringCodec.decode(keyString);
            if (editorSettings != null) {
                editorSettings.lineCount = 218;
                hashMap.put(keyString, editorSettings);
            }
        }
        // 文字入力方式切替
        keyString = sharedPreferences.getString("setting_key_texteditor_shortcutkey_input_method_key_value", null);
        if (keyString != null) {
            editorSettings = settingsStringCodec.decode(keyString);
            if (editorSettings != null) {
                editorSettings.lineCount = 219;
                hashMap.put(keyString, editorSettings);
            }
        }
        // 検索メニュー表示
        keyString = sharedPreferences.getString("setting_key_texteditor_shortcutkey_search_menu_key_value", null);
        // Search functions start the 300 range, in the same order as the items of the search menu
        // dialog.
        if (keyString != null) {
            editorSettings = settingsStringCodec.decode(keyString);
            if (editorSettings != null) {
                editorSettings.lineCount = 300;
                hashMap.put(keyString, editorSettings);
            }
        }
        // 検索
        keyString = sharedPreferences.getString("setting_key_texteditor_shortcutkey_search_key_value", null);
        if (keyString != null) {
            editorSettings = settingsStringCodec.decode(keyString);
            if (editorSettings != null) {
                editorSettings.lineCount = 301;
                hashMap.put(keyString, editorSettings);
            }
        }
        // 前検索
        keyString = sharedPreferences.getString("setting_key_texteditor_shortcutkey_search_prev_key_value", null);
        if (keyString != null) {
            editorSettings = settingsStringCodec.decode(keyString);
            if (editorSettings != null) {
                editorSettings.lineCount = 302;
                hashMap.put(keyString, editorSettings);
            }
        }
        // 後検索
        keyString = sharedPreferences.getString("setting_key_texteditor_shortcutkey_search_next_key_value", null);
        if (keyString != null) {
            editorSettings = settingsStringCodec.decode(keyString);
            if (editorSettings != null) {
                editorSettings.lineCount = 303;
                hashMap.put(keyString, editorSettings);
            }
        }
        // 前置換
        keyString = sharedPreferences.getString("setting_key_texteditor_shortcutkey_search_replace_prev_key_value", null);
        if (keyString != null) {
            editorSettings = settingsStringCodec.decode(keyString);
            if (editorSettings != null) {
                editorSettings.lineCount = 304;
                hashMap.put(keyString, editorSettings);
            }
        }
        // 後置換
        keyString = sharedPreferences.getString("setting_key_texteditor_shortcutkey_search_replace_next_key_value", null);
        if (keyString != null) {
            editorSettings = settingsStringCodec.decode(keyString);
            if (editorSettings != null) {
                editorSettings.lineCount = 305;
                hashMap.put(keyString, editorSettings);
            }
        }
        // 全置換
        keyString = sharedPreferences.getString("setting_key_texteditor_shortcutkey_search_replace_all_key_value", null);
        if (keyString != null) {
            editorSettings = settingsStringCodec.decode(keyString);
            if (editorSettings != null) {
                editorSettings.lineCount = 306;
                hashMap.put(keyString, editorSettings);
            }
        }
        // ツールメニュー表示
        keyString = sharedPreferences.getString("setting_key_texteditor_shortcutkey_tools_menu_key_value", null);
        // Tools functions use the 400 range, 400 for the menu itself and 401 to 414 for its items
        // and the four Japanese conversions.
        if (keyString != null) {
            editorSettings = settingsStringCodec.decode(keyString);
            if (editorSettings != null) {
                editorSettings.lineCount = 400;
                hashMap.put(keyString, editorSettings);
            }
        }
        // カーソルボタン
        keyString = sharedPreferences.getString("setting_key_texteditor_shortcutkey_cursor_buttons_key_value", null);
        if (keyString != null) {
            editorSettings = settingsStringCodec.decode(keyString);
            if (editorSettings != null) {
                editorSettings.lineCount = 401;
                hashMap.put(keyString, editorSettings);
            }
        }
        // tab挿入
        keyString = sharedPreferences.getString("setting_key_texteditor_shortcutkey_insert_tab_key_value", null);
        if (keyString != null) {
            editorSettings = settingsStringCodec.decode(keyString);
            if (editorSettings != null) {
                editorSettings.lineCount = 402;
                hashMap.put(keyString, editorSettings);
            }
        }
        // 文章挿入
        keyString = sharedPreferences.getString("setting_key_texteditor_shortcutkey_insert_text_key_value", null);
        if (keyString != null) {
            editorSettings = settingsStringCodec.decode(keyString);
            if (editorSettings != null) {
                editorSettings.lineCount = 403;
                hashMap.put(keyString, editorSettings);
            }
        }
        // 日付挿入
        keyString = sharedPreferences.getString("setting_key_texteditor_shortcutkey_insert_date_key_value", null);
        if (keyString != null) {
            editorSettings = settingsStringCodec.decode(keyString);
            if (editorSettings != null) {
                editorSettings.lineCount = 404;
                hashMap.put(keyString, editorSettings);
            }
        }
        // 時刻挿入
        keyString = sharedPreferences.getString("setting_key_texteditor_shortcutkey_insert_time_key_value", null);
        if (keyString != null) {
            editorSettings = settingsStringCodec.decode(keyString);
            if (editorSettings != null) {
                editorSettings.lineCount = 405;
                hashMap.put(keyString, editorSettings);
            }
        }
        // 小文字
        keyString = sharedPreferences.getString("setting_key_texteditor_shortcutkey_to_lowercase_key_value", null);
        if (keyString != null) {
            editorSettings = settingsStringCodec.decode(keyString);
            if (editorSettings != null) {
                editorSettings.lineCount = 406;
                hashMap.put(keyString, editorSettings);
            }
        }
        // 大文字
        keyString = sharedPreferences.getString("setting_key_texteditor_shortcutkey_to_uppercase_key_value", null);
        if (keyString != null) {
            editorSettings = settingsStringCodec.decode(keyString);
            if (editorSettings != null) {
                editorSettings.lineCount = 407;
                hashMap.put(keyString, editorSettings);
            }
        }
        // 半角
        keyString = sharedPreferences.getString("setting_key_texteditor_shortcutkey_to_halfwidth_key_value", null);
        if (keyString != null) {
            editorSettings = settingsStringCodec.decode(keyString);
            if (editorSettings != null) {
                editorSettings.lineCount = 408;
                hashMap.put(keyString, editorSettings);
            }
        }
        // 全角
        keyString = sharedPreferences.getString("setting_key_texteditor_shortcutkey_to_fullwidth_key_value", null);
        if (keyString != null) {
            editorSettings = settingsStringCodec.decode(keyString);
            if (editorSettings != null) {
                editorSettings.lineCount = 409;
                hashMap.put(keyString, editorSettings);
            }
        }
        // 日本語変換(メニュー表示)
        keyString = sharedPreferences.getString("setting_key_texteditor_shortcutkey_japanese_text_conversion_key_value", null);
        if (keyString != null) {
            editorSettings = settingsStringCodec.decode(keyString);
            if (editorSettings != null) {
                editorSettings.lineCount = 410;
                hashMap.put(keyString, editorSettings);
            }
        }
        // 半角カナ→全角カナ
        keyString = sharedPreferences.getString("setting_key_texteditor_shortcutkey_japanese_text_conversion_half_kana_to_full_kana_key_value", null);
        if (keyString != null) {
            editorSettings = settingsStringCodec.decode(keyString);
            if (editorSettings != null) {
                editorSettings.lineCount = 411;
                hashMap.put(keyString, editorSettings);
            }
        }
        // 全角カナ→半角カナ
        keyString = sharedPreferences.getString("setting_key_texteditor_shortcutkey_japanese_text_conversion_full_kana_to_half_kana_key_value", null);
        if (keyString != null) {
            editorSettings = settingsStringCodec.decode(keyString);
            if (editorSettings != null) {
                editorSettings.lineCount = 412;
                hashMap.put(keyString, editorSettings);
            }
        }
        // 全角カナ→ひらがな
        keyString = sharedPreferences.getString("setting_key_texteditor_shortcutkey_japanese_text_conversion_full_kana_to_full_hira_key_value", null);
        if (keyString != null) {
            editorSettings = settingsStringCodec.decode(keyString);
            if (editorSettings != null) {
                editorSettings.lineCount = 413;
                hashMap.put(keyString, editorSettings);
            }
        }
        // ひらがな→全角カナ
        keyString = sharedPreferences.getString("setting_key_texteditor_shortcutkey_japanese_text_conversion_full_hira_to_full_kana_key_value", null);
        if (keyString != null) {
            editorSettings = settingsStringCodec.decode(keyString);
            if (editorSettings != null) {
                editorSettings.lineCount = 414;
                hashMap.put(keyString, editorSettings);
            }
        }
        // 設定メニュー表示
        keyString = sharedPreferences.getString("setting_key_texteditor_shortcutkey_settings_menu_key_value", null);
        // Settings use the 700 range; 703, 705 and 709 are not assigned by any entry here.
        if (keyString != null) {
            editorSettings = settingsStringCodec.decode(keyString);
            if (editorSettings != null) {
                editorSettings.lineCount = 700;
                hashMap.put(keyString, editorSettings);
            }
        }
        // 基本設定
        keyString = sharedPreferences.getString("setting_key_texteditor_shortcutkey_settings_basic_key_value", null);
        if (keyString != null) {
            editorSettings = settingsStringCodec.decode(keyString);
            if (editorSettings != null) {
                editorSettings.lineCount = 701;
                hashMap.put(keyString, editorSettings);
            }
        }
        // 表示設定
        keyString = sharedPreferences.getString("setting_key_texteditor_shortcutkey_settings_view_key_value", null);
        if (keyString != null) {
            editorSettings = settingsStringCodec.decode(keyString);
            if (editorSettings != null) {
                editorSettings.lineCount = 702;
                hashMap.put(keyString, editorSettings);
            }
        }
        // ショートカットキー設定
        keyString = sharedPreferences.getString("setting_key_texteditor_shortcutkey_settings_shortcut_key_key_value", null);
        if (keyString != null) {
            editorSettings = settingsStringCodec.decode(keyString);
            if (editorSettings != null) {
                editorSettings.lineCount = 704;
                hashMap.put(keyString, editorSettings);
            }
        }
        // 機能呼び出し設定
        keyString = sharedPreferences.getString("setting_key_texteditor_shortcutkey_settings_function_call_key_value", null);
        if (keyString != null) {
            editorSettings = settingsStringCodec.decode(keyString);
            if (editorSettings != null) {
                editorSettings.lineCount = 706;
                hashMap.put(keyString, editorSettings);
            }
        }
        // 文字サイズ
        keyString = sharedPreferences.getString("setting_key_texteditor_shortcutkey_settings_text_size_key_value", null);
        if (keyString != null) {
            editorSettings = settingsStringCodec.decode(keyString);
            if (editorSettings != null) {
                editorSettings.lineCount = 707;
                hashMap.put(keyString, editorSettings);
            }
        }
        // 明るさ
        keyString = sharedPreferences.getString("setting_key_texteditor_shortcutkey_settings_brightness_key_value", null);
        if (keyString != null) {
            editorSettings = settingsStringCodec.decode(keyString);
            if (editorSettings != null) {
                editorSettings.lineCount = 708;
                hashMap.put(keyString, editorSettings);
            }
        }
        // 定型文設定
        keyString = sharedPreferences.getString("setting_key_texteditor_shortcutkey_settings_insert_text_key_value", null);
        if (keyString != null) {
            editorSettings = settingsStringCodec.decode(keyString);
            if (editorSettings != null) {
                editorSettings.lineCount = 710;
                hashMap.put(keyString, editorSettings);
            }
        }
        // メインメニュー表示
        keyString = sharedPreferences.getString("setting_key_texteditor_shortcutkey_main_menu_key_value", null);
        // The last three entries use 9000, 9001 and 9999 for the main menu, help and exit.
        if (keyString != null) {
            editorSettings = settingsStringCodec.decode(keyString);
            if (editorSettings != null) {
                editorSettings.lineCount = 9000;
                hashMap.put(keyString, editorSettings);
            }
        }
        // ヘルプ
        keyString = sharedPreferences.getString("setting_key_texteditor_shortcutkey_help_menu_key_value", null);
        if (keyString != null) {
            editorSettings = settingsStringCodec.decode(keyString);
            if (editorSettings != null) {
                editorSettings.lineCount = 9001;
                hashMap.put(keyString, editorSettings);
            }
        }
        // 終了
        keyString = sharedPreferences.getString("setting_key_texteditor_shortcutkey_exit_key_value", null);
        if (keyString != null) {
            editorSettings = settingsStringCodec.decode(keyString);
            if (editorSettings != null) {
                editorSettings.lineCount = 9999;
                hashMap.put(keyString, editorSettings);
            }
        }

        // The filled map is handed back to the view, which holds the lookups from then on.
        textEditView.setTextEditorShortcutKeyValues(hashMap);
    }

    /** ファイルオープン */
    private void openFile(String fileId) {
        // Uses the loading dialog, cancelable through EditorCancelListener, rather than the
        // processing dialog; FileOpenTask receives the file id and runs on searchThread, so onStop
        // waits for the load to end.
        hideLoadingDialog();
        showLoadingDialog();
        textEditView.errorHandler.stop();
        workerIdle = false;
        searchThread = new Thread(new FileOpenTask(this, fileId));
        workerIdle = false;
        searchThread.start();
    }

    /** カーソル移動ボタン・フリック挙動読込み */
    private void loadCursorPositions(SharedPreferences sharedPreferences, PreferenceKeys preferenceKeys) {
        // Null reopens the "stores" file, as in the other loaders.
        if (sharedPreferences == null) {
            sharedPreferences = getApplicationContext().getSharedPreferences(
                    "stores", MODE_PRIVATE);
        }

        // Each of the six cursor-button gestures maps to its own stored string, null when never
        // set.
        cursorFlickUpPosition = sharedPreferences.getString("setting_key_texteditor_cursor_position_flick_up", null);
        cursorFlickDownPosition = sharedPreferences.getString("setting_key_texteditor_cursor_position_flick_down", null);
        cursorFlickRightPosition = sharedPreferences.getString("setting_key_texteditor_cursor_position_flick_right", null);
        cursorFlickLeftPosition = sharedPreferences.getString("setting_key_texteditor_cursor_position_flick_left", null);
        cursorClickPosition = sharedPreferences.getString("setting_key_texteditor_cursor_position_click", null);
        cursorLongPressPosition = sharedPreferences.getString("setting_key_texteditor_cursor_position_longpress", null);

        // 全て無設定の場合は実行させないようにする
        if (cursorFlickUpPosition == null && cursorFlickDownPosition == null
                && cursorFlickRightPosition == null && cursorFlickLeftPosition == null
                && cursorClickPosition == null && cursorLongPressPosition == null) {
            // cursorPositionsSet is false only when all six are null; one configured gesture is
            // enough to make it true.
            cursorPositionsSet = false;
        } else {
            cursorPositionsSet = true;
        }
    }

    /** 画面や設定に基づく画面の描き直し */
    private void applyOrientation(int orientation) {
        // resetSelection receives the new orientation before any widget changes. portraitMode is
        // updated before notifyCursorChanged at the end, and updateLineInfo uses that field to
        // choose between lineInfoText and lineInfoText2.
        textEditView.resetSelection(orientation);

        LinearLayout statusNaviBar = (LinearLayout) findViewById(R.id.bottom_navibar);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // getWidth returns 0 until the layout has been measured, as when this runs during
        // onCreate; the spacer check and windowFocusHandled both wait for a non-zero width.
        int toggleButtonWidth = selectToggleButton.getWidth();

        // In landscape the bottom bar is hidden whatever displayStatusBar says, and its line info,
        // modifier indicators and second IME lock are shown through the landscape copies instead.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            portraitMode = false;
            statusNaviBar.setVisibility(View.GONE);
            lineInfoText2.setVisibility(View.VISIBLE);
            navibarSpacerText.setVisibility(View.VISIBLE);
            shiftKeyInfoText2.setVisibility(View.VISIBLE);
            altKeyInfoText2.setVisibility(View.VISIBLE);
            modifierKeySeparatorText.setVisibility(View.VISIBLE);
            imeLockButton2.setVisibility(View.VISIBLE);
        } else {
            portraitMode = true;
            // Portrait shows the bottom bar only when the status-bar setting allows it and leaves
            // it as it was otherwise; the landscape copies are hidden.
            if (displayStatusBar) {
                statusNaviBar.setVisibility(View.VISIBLE);
            }
            lineInfoText2.setVisibility(View.GONE);
            navibarSpacerText.setVisibility(View.GONE);
            shiftKeyInfoText2.setVisibility(View.GONE);
            altKeyInfoText2.setVisibility(View.GONE);
            modifierKeySeparatorText.setVisibility(View.GONE);
            imeLockButton2.setVisibility(View.GONE);

            // Integer division counts how many select buttons fit across the screen: with a
            // 480-pixel screen and a 64-pixel button, 480 / 64 = 7, fewer than 10, so the status
            // bar spacer is hidden. Nothing here makes the spacer visible again.
            if (toggleButtonWidth > 0) {
                // 選択ボタンの幅を取れた場合
                if ((screenWidth / selectToggleButton.getMeasuredWidth()) < 10) {
                    // 画面幅にボタンが10個並ばない場合はスペーサーを隠す
                    TextView statusBarSpacer = (TextView) findViewById(R.id.status_bar_spacer);
                    statusBarSpacer.setVisibility(View.GONE);
                }
            }
        }
        textEditView.refreshSelection();
        textEditView.notifyCursorChanged();

        // windowFocusHandled is set only after a real width was read, so onWindowFocusChanged
        // keeps calling this method until the spacer check has run once with a measured button.
        if (toggleButtonWidth > 0) {
            // 選択ボタンの幅を取れた場合
            windowFocusHandled = true;
        }
    }

    /** カーソルボタン表示状態を保存 */
    final void saveCursorButtonsShown(boolean shown) {
        // Writes the key loadEditorSettings reads for the cursor-button bar, so the bar's last
        // state is restored on the next load.
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(
                "stores", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("setting_key_texteditor_display_cursor_buttons", shown);
        editor.commit();
    }

    /** スワイプモードのロック状態を保存 */
    private void saveDragMoveLocked(boolean lock) {
        // Writes the key loadEditorSettings reads to restore the drag-move toggle;
        // setDragMoveLocked calls this on every change.
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(
                "stores", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("setting_key_texteditor_drag_move_locked", lock);
        editor.commit();
    }

    /** テキスト保存して終了 */
    final void saveAndExit(boolean largeScreen) {
        // exitState is set to running before saving so onKeyDown ignores further Back presses,
        // then to finishing so onDestroy does not save a second time. A failed save is logged and
        // reported through sendErrorMessage, but the activity still finishes.
        exitState = exitStateRunning;
        if (textEditView.isDirty()) {
            try {
                saveFileContents();
            } catch (Throwable e) {
                Log.e("NeoMemo Free",ErrorFormatter.format(e));
                sendErrorMessage(e);
            }
        }
        exitState = exitStateFinishing;
        // EditorRefreshTask is posted to uiHandler, so it runs only after this method has
        // returned.
        uiHandler.post(new EditorRefreshTask(this));

        // IMEを閉じる
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(textEditView.getWindowToken(), 0);

        // RESULT_OK tells the caller that a memo was inserted, updated or deleted at some point
        // while this screen was open, not only in the final save above.
        if (dataChanged) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** 選択モードの切替 */
    final void toggleSelectMode(boolean keepSelected) {
        // With keepSelected the toggle's current checked state is applied to the view as it is;
        // without it the toggle and the view are flipped together. In both cases a toast reports
        // the resulting mode.
        if (keepSelected) {
            if (selectToggleButton.isChecked()) {
                textEditView.setSelectMode(true);
                showSelectModeMessage(true);
            } else {
                textEditView.setSelectMode(false);
                showSelectModeMessage(false);
            }
        } else {
            if (selectToggleButton.isChecked()) {
                selectToggleButton.setChecked(false);
                textEditView.setSelectMode(false);
                showSelectModeMessage(false);
            } else {
                selectToggleButton.setChecked(true);
                textEditView.setSelectMode(true);
                showSelectModeMessage(true);
            }
        }
    }

    /**
     * Only opens the send menu, which offers sending all text or the selected text.
     */
    final void sendText(boolean showMessage) {
        showMenuDialog(sendTextCode);
    }

    /**
     * Runs ShareAllTextTask on searchThread behind the processing dialog.
     */
    final void sendAllText(boolean showMessage) {
        hideProcessingDialog();
        showProcessingDialog();
        textEditView.errorHandler.stop();
        workerIdle = false;
        searchThread = new Thread(new ShareAllTextTask(this));
        searchThread.start();
    }

    /**
     * Runs ShareSelectionTask on searchThread behind the processing dialog; no selection check is
     * made here before starting.
     */
    final void sendSelectedText(boolean showMessage) {
        hideProcessingDialog();
        showProcessingDialog();
        textEditView.errorHandler.stop();
        workerIdle = false;
        searchThread = new Thread(new ShareSelectionTask(this));
        searchThread.start();
    }

    /**
     * Runs RegisterSelectionTask on searchThread behind the processing dialog.
     */
    final void registerText(boolean showMessage) {
        hideProcessingDialog();
        showProcessingDialog();
        textEditView.errorHandler.stop();
        workerIdle = false;
        searchThread = new Thread(new RegisterSelectionTask(this));
        searchThread.start();
    }

    /**
     * Enables or disables the five search and replace navigation buttons together;
     * searchPlusButton is handled separately by onBusyStateChanged.
     */
    final void setSearchNavEnabled(boolean enabled) {
        searchNextButton.setEnabled(enabled);
        searchPrevButton.setEnabled(enabled);
        replaceNextButton.setEnabled(enabled);
        replacePrevButton.setEnabled(enabled);
        replaceAllButton.setEnabled(enabled);
    }

    /**
     * A toast still flagged pending is cancelled before the mode message is shown through the
     * shared Toast.
     */
    final void showSelectModeMessage(boolean messageOn) {
        if (toast != null && toastPending) {
            toast.cancel();
        }
        if (messageOn) {
            showMessage(R.string.texteditor_text_select_mode_on);
        } else {
            showMessage(R.string.texteditor_text_select_mode_off);
        }
    }

    /**
     * Each on...Requested callback follows one pattern: a toast still flagged pending is
     * cancelled, clearMenuHistory drops the recorded menu path and row so no earlier menu is
     * reopened later, and then the action runs.
     */
    @Override
    public void onToHalfWidthRequested() {// 全角半角変換
        if (toast != null && toastPending) {
            toast.cancel();
        }
        clearMenuHistory();
        toHalfWidthSelection();
    }

    @Override
    public void onToFullWidthRequested() {// 全角半角変換
        if (toast != null && toastPending) {
            toast.cancel();
        }
        clearMenuHistory();
        toFullWidthSelection();
    }

    @Override
    public void onJapaneseConversionMenuRequested() {// 日本語変換メニュー表示
        if (toast != null && toastPending) {
            toast.cancel();
        }
        clearMenuHistory();
        showMenuDialog(japaneseConversionCode);
    }

    @Override
    public void onHalfKanaToFullKanaRequested() {// 半角カナ全角カナ変換
        if (toast != null && toastPending) {
            toast.cancel();
        }
        clearMenuHistory();
        convertHalfKanaToFullKana();
    }

    @Override
    public void onFullKanaToHalfKanaRequested() {// 半角カナ全角カナ変換
        if (toast != null && toastPending) {
            toast.cancel();
        }
        clearMenuHistory();
        convertFullKanaToHalfKana();
    }

    @Override
    public void onFullKanaToFullHiraRequested() {// カナ⇔ひらがな変換
        if (toast != null && toastPending) {
            toast.cancel();
        }
        clearMenuHistory();
        convertFullKanaToFullHira();
    }

    @Override
    public void onFullHiraToFullKanaRequested() {// カナ⇔ひらがな変換
        if (toast != null && toastPending) {
            toast.cancel();
        }
        clearMenuHistory();
        convertFullHiraToFullKana();
    }

    /**
     * Opens the seven-item settings menu; the item chosen there may start a settings screen whose
     * result is handled in onActivityResult.
     */
    @Override
    public void onSettingsMenuRequested() {// 設定メニュー表示
        if (toast != null && toastPending) {
            toast.cancel();
        }
        clearMenuHistory();
        showMenuDialog(settingsMenuCode);
    }

    /**
     * Starts the main settings screen; a RESULT_OK return reloads the editor settings in
     * onActivityResult.
     */
    @Override
    public void onBasicSettingsRequested() {// 基本設定
        if (toast != null && toastPending) {
            toast.cancel();
        }
        clearMenuHistory();
        openMainSettings(true);
    }

    @Override
    public void onViewSettingsRequested() {// 表示設定
        if (toast != null && toastPending) {
            toast.cancel();
        }
        clearMenuHistory();
        openViewSettings(true);
    }

    @Override
    public void onShortcutSettingsRequested() {// ショートカットキー設定
        if (toast != null && toastPending) {
            toast.cancel();
        }
        clearMenuHistory();
        openShortcutSettings(true);
    }

    @Override
    public void onFunctionCallSettingsRequested() {// 機能呼び出し設定
        if (toast != null && toastPending) {
            toast.cancel();
        }
        clearMenuHistory();
        openFunctionCallSettings(true);
    }

    /**
     * Opens the text size dialog, whose seek bar starts at the view's current font size.
     */
    @Override
    public void onTextSizeRequested() {// 文字サイズ
        if (toast != null && toastPending) {
            toast.cancel();
        }
        clearMenuHistory();
        showMenuDialog(textSizeCode);
    }

    /**
     * Opens the brightness dialog, whose seek bar starts at the window brightness times 100.
     */
    @Override
    public void onBrightnessRequested() {// バックライト
        if (toast != null && toastPending) {
            toast.cancel();
        }
        clearMenuHistory();
        showMenuDialog(brightnessCode);
    }

    @Override
    public void onTextSettingsRequested() {// 定型文設定
        if (toast != null && toastPending) {
            toast.cancel();
        }
        clearMenuHistory();
        openTextSettings(true);
    }

    @Override
    public void onMenuRequested() {// メインメニュー表示
        if (toast != null && toastPending) {
            toast.cancel();
        }
        clearMenuHistory();
        showMenuDialog(menuRequestCode);
    }

    /**
     * Unlike the other callbacks this leaves operationHistory untouched, and it shows a toast
     * before starting the help list.
     */
    @Override
    public void onHelpRequested() {// ヘルプ
        if (toast != null && toastPending) {
            toast.cancel();
        }
        showMessage(R.string.texteditor_operation_help);
        // ヘルプを開く
        startActivity(new Intent(getApplication(),
                HelpListActivity.class));
    }

    /**
     * Clears the menu history, then saves and finishes through saveAndExit.
     */
    @Override
    public void onExitRequested() {// 終了
        if (toast != null && toastPending) {
            toast.cancel();
        }
        clearMenuHistory();
        saveAndExit(true);
    }

    /**
     * Lets the view close the loading dialog once a file load no longer needs it.
     */
    @Override
    public void onDismissLoading() {
        hideLoadingDialog();
    }

    @Override
    public void onNoAction() {
        // DO NOTHING
    }

    /**
     * A new ProgressDialog is created for each call; callers call hideLoadingDialog first so an
     * earlier one is dismissed. Any failure while building or showing it is ignored, so the work
     * that follows still starts without a dialog.
     */
    protected void showLoadingDialog() {
        try {
            // ローディングダイアログ
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage(getString(R.string.now_loading));
            loadingDialog.setIndeterminate(true);
            loadingDialog.setCancelable(true);
            loadingDialog.setOnCancelListener(new EditorCancelListener(this));
            loadingDialog.show();
        } catch (Throwable e) {
            // DO NOTHING
        }
    }

    /**
     * Dismiss failures are ignored and the field is cleared in any case, so calling this twice or
     * with no dialog shown does nothing more.
     */
    protected void hideLoadingDialog() {
        // ローディングダイアログ
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (Throwable e) {
                // DO NOTHING
            }
            loadingDialog = null;
        }
    }

    /**
     * Same pattern as showLoadingDialog, with the processing message and EditorBusyCancelListener
     * as the cancel handler.
     */
    protected void showProcessingDialog() {
        try {
            // 処理中ダイアログ
            processingDialog = new ProgressDialog(this);
            processingDialog.setMessage(getString(R.string.now_processing));
            processingDialog.setIndeterminate(true);
            processingDialog.setCancelable(true);
            processingDialog.setOnCancelListener(new EditorBusyCancelListener(this));
            processingDialog.show();
        } catch (Throwable e) {
            // DO NOTHING
        }
    }

    /**
     * Same pattern as hideLoadingDialog for the processing dialog.
     */
    protected void hideProcessingDialog() {
        // 処理中ダイアログ
        if (processingDialog != null) {
            try {
                processingDialog.dismiss();
            } catch (Throwable e) {
                // DO NOTHING
            }
            processingDialog = null;
        }
    }

    /**
     * Empties the recorded menu path and resets the row to preselect, so the next menu opens at
     * its first row.
     */
    protected void clearMenuHistory() {
        operationHistory.clear();
        menuSelection = 0;
    }

    /**
     * The current time in milliseconds is the id, and the loop reads the clock again while the
     * store already has a row with it; if that millisecond's id is taken, the loop spins until the
     * next millisecond gives a free value.
     */
    protected final String generateFileId() {
        String fileId;
        do {
            fileId = String.valueOf(System.currentTimeMillis());
        } while (memoFileStore.countByFileId(fileId) != 0);

        return fileId;
    }

    @Override
    public void clearStatusInfo() {
        if (autoHideTimer != null) {
            autoHideTimer.cancel();
            autoHideTimer = null;
        }
        altKeyInfoText.setVisibility(View.INVISIBLE);
        shiftKeyInfoText.setVisibility(View.INVISIBLE);
        altKeyInfoText2.setVisibility(View.INVISIBLE);
        shiftKeyInfoText2.setVisibility(View.INVISIBLE);
    }

    /**
     * prepareAction runs first for every code, and a code with no case does nothing more. List
     * menus share the nochoice_select_dialog layout: a fixed array of resource strings feeds an
     * ArrayAdapter, the item listener receives the dialog it belongs to, and the list is scrolled
     * to menuSelection, which is then reset to 0 so a restored row applies to one showing only.
     */
    protected void showMenuDialog(int menuId) {
        AlertDialog dialog;
        ListView listView;
        View content;

        textEditView.prepareAction();
        switch (menuId) {
            case menuRequestCode:
                if (toast != null && toastPending) {
                    toast.cancel();
                }
                // clearMenuHistory also zeroes menuSelection, so the row restored by
                // showPreviousMenu or onActivityResult is saved around that call and put back
                // before the list is built.
                int menuSelect = menuSelection;
                clearMenuHistory();
                menuSelection = menuSelect;

                int menuLength = 6;
                String[] menuContent = new String[menuLength];
                menuContent[0] = getText(R.string.texteditor_operation_edit).toString();
                menuContent[1] = getText(R.string.texteditor_operation_search).toString();
                menuContent[2] = getText(R.string.texteditor_operation_tools).toString();
                menuContent[3] = getText(R.string.texteditor_operation_settings).toString();
                menuContent[4] = getText(R.string.texteditor_operation_help).toString();
                menuContent[5] = getText(R.string.texteditor_operation_exit).toString();

                LayoutInflater mainLayoutInflater = LayoutInflater.from(this);
                content = mainLayoutInflater.inflate(R.layout.nochoice_select_dialog, null);
                listView = (ListView) content.findViewById(R.id.list_nochoice);
                AlertDialog.Builder mainAlertDialogBuilder = new AlertDialog.Builder(this).
                setTitle(R.string.menu_menu).setView(content).setCancelable(true).
                setOnCancelListener(new MenuCancelListener(this));

                dialog = mainAlertDialogBuilder.create();

                listView.setAdapter(new ArrayAdapter(this,
                        R.layout.dialog_list_item_inverse, menuContent));
                listView.setOnItemClickListener(new MainMenuClickListener(this, dialog));
                listView.setSelection(menuSelection);
                listView.setSelected(true);
                dialog.show();
                menuSelection = 0;
                break;
            case editMenuCode:
                // Fifteen edit items; the list position handed to OptionsMenuClickListener is the
                // index in this array.
                int length = 15;
                String[] content2 = new String[length];
                content2[0] = getText(R.string.texteditor_operation_edit_undo).toString();
                content2[1] = getText(R.string.texteditor_operation_edit_redo).toString();
                content2[2] = getText(R.string.texteditor_operation_edit_select_mode).toString();
                content2[3] = getText(R.string.texteditor_operation_edit_cut).toString();
                content2[4] = getText(R.string.texteditor_operation_edit_copy).toString();
                content2[5] = getText(R.string.texteditor_operation_edit_paste).toString();
                content2[6] = getText(R.string.texteditor_operation_edit_delete).toString();
                content2[7] = getText(R.string.texteditor_operation_edit_select_all).toString();
                content2[8] = getText(R.string.texteditor_operation_edit_jump_to_line).toString();
                content2[9] = getText(R.string.texteditor_operation_edit_send_text).toString();
                content2[10] = getText(R.string.texteditor_operation_edit_register_text).toString();
                content2[11] = getText(R.string.texteditor_operation_edit_select).toString();
                content2[12] = getText(R.string.texteditor_operation_edit_selected_range_info).toString();
                content2[13] = getText(R.string.texteditor_operation_edit_ime_lock).toString();
                content2[14] = getText(R.string.texteditor_operation_edit_input_method).toString();

                LayoutInflater editLayoutInflater = LayoutInflater.from(this);
                content = editLayoutInflater.inflate(R.layout.nochoice_select_dialog, null);
                listView = (ListView) content.findViewById(R.id.list_nochoice);

                AlertDialog.Builder jumpDialogBuilder = new AlertDialog.Builder(this).
                setTitle(R.string.menu_edit).setView(content).setCancelable(true).
                setOnCancelListener(new ActionCancelListener(this));
                dialog = jumpDialogBuilder.create();

                listView.setAdapter(new ArrayAdapter(this,
                        R.layout.dialog_list_item_inverse, content2));
                listView.setOnItemClickListener(new OptionsMenuClickListener(this, dialog));
                listView.setSelection(menuSelection);
                listView.setSelected(true);
                dialog.show();
                menuSelection = 0;
                break;

            case jumpLineCode:
                LayoutInflater jumpLayoutInflater = LayoutInflater.from(this);
                content = jumpLayoutInflater.inflate(R.layout.texteditor_jump_line_input_dialog, null);

                EditText editText = (EditText) content.findViewById(R.id.jump_line_edittext);
                TextView messageText = (TextView) content.findViewById(R.id.jump_line_title_text);
                String template = getText(R.string.texteditor_jump_line_text).toString();
                // The placeholder becomes the valid range: for a memo of 120 lines the title reads
                // with "1-120" in place of %%NUMBER%%.
                template = template.replace("%%NUMBER%%", "1-" + textEditView.getLineCount());
                messageText.setText(template);

                // Focus and full selection on the field let typed digits replace its current
                // content directly.
                editText.requestFocus();
                editText.selectAll();
                AlertDialog.Builder builder = new AlertDialog.Builder(this).
                setIcon(android.R.drawable.ic_dialog_info).setTitle(R.string.texteditor_jump_line).
                setView(content).setCancelable(true).setNegativeButton(R.string.dialog_cancel, new SoftInputHideListener(this, editText)).
                setPositiveButton(R.string.dialog_ok, new JumpToLineClickListener(this, editText)).
                setOnCancelListener(new JumpCancelListener(this));

                builder.create().show();
                break;
            case sendTextCode:
                // Two send choices, all text at position 0 and the selected text at position 1.
                String[] sendContent = new String[2];
                sendContent[0] = getText(R.string.texteditor_operation_edit_send_all_text).toString();
                sendContent[1] = getText(R.string.texteditor_operation_edit_send_selected_text).toString();

                LayoutInflater findLayoutInflater = LayoutInflater.from(this);
                content = findLayoutInflater.inflate(R.layout.nochoice_select_dialog, null);
                listView = (ListView) content.findViewById(R.id.list_nochoice);

                AlertDialog.Builder findDialogBuilder = new AlertDialog.Builder(this).
                setTitle(R.string.texteditor_operation_edit_send_text).setView(content).setCancelable(true).
                setOnCancelListener(new SelectionCancelListener(this));

                dialog = findDialogBuilder.create();

                listView.setAdapter(new ArrayAdapter(this,
                        R.layout.dialog_list_item_inverse, sendContent));
                listView.setOnItemClickListener(new FindMenuClickListener(this, dialog));
                listView.setSelection(menuSelection);
                listView.setSelected(true);
                dialog.show();
                menuSelection = 0;
                break;

            case selectCode:
                // Two select choices, the word at position 0 and the line at position 1.
                String[] selectContent = new String[2];
                selectContent[0] = getText(R.string.texteditor_operation_edit_select_word).toString();
                selectContent[1] = getText(R.string.texteditor_operation_edit_select_line).toString();

                LayoutInflater selectLayoutInflater = LayoutInflater.from(this);
                content = selectLayoutInflater.inflate(R.layout.nochoice_select_dialog, null);
                listView = (ListView) content.findViewById(R.id.list_nochoice);

                AlertDialog.Builder selectDialogBuilder = new AlertDialog.Builder(this).
                setTitle(R.string.texteditor_operation_edit_select).setView(content).setCancelable(true).
                setOnCancelListener(new FindCancelListener(this));

                dialog = selectDialogBuilder.create();

                listView.setAdapter(new ArrayAdapter(this,
                        R.layout.dialog_list_item_inverse, selectContent));
                listView.setOnItemClickListener(new MenuClick123Listener(this, dialog));
                listView.setSelection(menuSelection);
                listView.setSelected(true);
                dialog.show();
                menuSelection = 0;
                break;

            case selectedRangeInfoCode:
                // The four placeholders are filled from getSelectedRangeInfo: elements 0 and 1 are
                // shown as they are, and the pairs at 2 and 3 and at 4 and 5 are shown 1-based, or
                // as "- : -" when the first of the pair is -1. For example element 2 = 4 and
                // element 3 = 0 gives "5 : 1".
                String message = getText(R.string.texteditor_edit_selected_range_info_text).toString();
                int[] selectedRangeInfos = textEditView.getSelectedRangeInfo();
                message = message.replace("%%NUMBER1%%", String.valueOf(selectedRangeInfos[0]));
                message = message.replace("%%NUMBER2%%", String.valueOf(selectedRangeInfos[1]));

                String number3;
                String number4;
                if (selectedRangeInfos[2] > -1) {
                    number3 = String.valueOf(selectedRangeInfos[2] + 1) + " : " + String.valueOf(selectedRangeInfos[3] + 1);
                } else {
                    number3 = "- : -";
                }
                if (selectedRangeInfos[4] > -1) {
                    number4 = String.valueOf(selectedRangeInfos[4] + 1) + " : " + String.valueOf(selectedRangeInfos[5] + 1);
                } else {
                    number4 = "- : -";

                }
                message = message.replace("%%NUMBER3%%", number3);
                message = message.replace("%%NUMBER4%%", number4);

                AlertDialog selectedRangeInfoDialog = new AlertDialog.Builder(this).
                setTitle(R.string.texteditor_operation_edit_selected_range_info).setMessage(message).
                setPositiveButton(R.string.dialog_ok, new NoOpClickListener(this)).
                setIcon(android.R.drawable.ic_dialog_info).create();
                selectedRangeInfoDialog.setCancelable(true);
                selectedRangeInfoDialog.show();
                break;

            case searchMenuCode:
                // Six search items, in the same order as the 301 to 306 shortcut numbers loaded in
                // loadShortcutKeys.
                int searchLength = 6;
                String[] searchContent = new String[searchLength];
                searchContent[0] = getText(R.string.texteditor_operation_search).toString();
                searchContent[1] = getText(R.string.texteditor_operation_search_prev).toString();
                searchContent[2] = getText(R.string.texteditor_operation_search_next).toString();
                searchContent[3] = getText(R.string.texteditor_operation_search_replace_prev).toString();
                searchContent[4] = getText(R.string.texteditor_operation_search_replace_next).toString();
                searchContent[5] = getText(R.string.texteditor_operation_search_replace_all).toString();
                LayoutInflater findLayoutInflater2 = LayoutInflater.from(this);
                content = findLayoutInflater2.inflate(R.layout.nochoice_select_dialog, null);
                listView = (ListView) content.findViewById(R.id.list_nochoice);

                AlertDialog.Builder findDialogBuilder2 = new AlertDialog.Builder(this).
                setTitle(R.string.texteditor_operation_search).setView(content).setCancelable(true).
                setOnCancelListener(new DialogCancel130Listener(this));

                dialog = findDialogBuilder2.create();

                listView.setAdapter(new ArrayAdapter(this,
                        R.layout.dialog_list_item_inverse, searchContent));
                listView.setOnItemClickListener(new MenuItemClick130Listener(this, dialog));
                listView.setSelection(menuSelection);
                listView.setSelected(true);
                dialog.show();
                menuSelection = 0;
                break;

            case searchCode:
                LayoutInflater layoutInflater2 = LayoutInflater.from(this);
                content = layoutInflater2.inflate(R.layout.texteditor_search_input_dialog, null);

                EditText searchEditText = (EditText) content.findViewById(R.id.search_edittext);
                EditText replaceEditText = (EditText) content.findViewById(R.id.replace_edittext);
                CheckBox distinguishCheckBox = (CheckBox) content.findViewById(R.id.
                        keyword_distinguish_checkbox);
                CheckBox regexCheckBox = (CheckBox) content.findViewById(R.id.
                        keyword_using_regex_checkbox);

                NaviBarImageButton searchKeywordButton = (NaviBarImageButton) content.
                findViewById(R.id.search_keyword_button);
                NaviBarImageButton replaceKeywordButton = (NaviBarImageButton) content.
                findViewById(R.id.replace_keyword_button);

                // Both fields get a KeywordInputFilter, so typed keywords and replacements pass
                // through the same filter.
                searchEditText.setFilters(new InputFilter[] {
                        new KeywordInputFilter() });
                replaceEditText.setFilters(new InputFilter[] {
                        new KeywordInputFilter() });

                // 選択中の文字列、または最後の検索文字列をEditTextに表示させる
                if (textEditView.isSelectionActive()) {
                    // With an active selection, the selected text becomes the proposed keyword; if
                    // that returns null the dialog is not shown at all and lastSearchText is left
                    // null. Without a selection the current keyword is proposed.
                    lastSearchText = textEditView.getSelectedText(false);
                    if (lastSearchText == null) {
                        break;
                    }
                } else {
                    lastSearchText = textEditView.getSearchKeyword();
                }

                searchEditText.setText(lastSearchText);
                replaceEditText.setText(textEditView.getReplaceText());
                // パターンの区別や正規表現の利用を表示
                distinguishCheckBox.setChecked(textEditView.isCaseSensitive());
                regexCheckBox.setChecked(textEditView.isRegexSearch());

                // The navigation buttons follow the keyword already applied to the view, not the
                // text now in the field, so they stay disabled until a non-empty keyword has been
                // confirmed.
                setSearchNavEnabled(textEditView.getSearchKeyword().length() > 0);

                searchEditText.requestFocus();
                searchEditText.selectAll();

                // History buttons are disabled when their history list is empty and are otherwise
                // left in their default state.
                if (searchHistory.size() == 0) {
                    searchKeywordButton.setEnabled(false);
                }
                if (replaceHistory.size() == 0) {
                    replaceKeywordButton.setEnabled(false);
                }
                // 検索文字列の履歴
                searchKeywordButton.setOnClickListener(new SearchClickListener(this, searchEditText));
                // 置換文字列の履歴
                replaceKeywordButton.setOnClickListener(new ReplaceClickListener(this, replaceEditText));
                AlertDialog.Builder layoutBuilder = new AlertDialog.Builder(this).
                setIcon(R.drawable.ic_search_d).
                setTitle(R.string.texteditor_operation_search).
                setView(content).
                setCancelable(true).
                setNegativeButton(R.string.dialog_cancel, new KeyboardHideClickListener(this, searchEditText)).
                setPositiveButton(R.string.dialog_ok, new SearchApplyClickListener(this, searchEditText, replaceEditText, distinguishCheckBox, regexCheckBox));

                AlertDialog alertDialog2 = layoutBuilder.create();
                alertDialog2.show();
                break;

            case toolsMenuCode:
                // Ten tool items; the list position handed to EditMenuItemClickListener is the
                // index in this array.
                int len = 10;
                String[] menu = new String[len];
                menu[0] = getText(R.string.texteditor_operation_tools_cursor_buttons).toString();
                menu[1] = getText(R.string.texteditor_operation_tools_insert_tab).toString();
                menu[2] = getText(R.string.texteditor_operation_tools_insert_text).toString();
                menu[3] = getText(R.string.texteditor_operation_tools_insert_date).toString();
                menu[4] = getText(R.string.texteditor_operation_tools_insert_time).toString();
                menu[5] = getText(R.string.texteditor_operation_tools_to_lowercase).toString();
                menu[6] = getText(R.string.texteditor_operation_tools_to_uppercase).toString();
                menu[7] = getText(R.string.texteditor_operation_tools_to_half_width).toString();
                menu[8] = getText(R.string.texteditor_operation_tools_to_full_width).toString();
                menu[9] = getText(R.string.texteditor_operation_tools_japanese_text_conversion).toString();

                LayoutInflater toolsLayoutInflater = LayoutInflater.from(this);
                content = toolsLayoutInflater.inflate(R.layout.nochoice_select_dialog, null);
                listView = (ListView) content.findViewById(R.id.list_nochoice);

                AlertDialog.Builder toolsDialogBuilder = new AlertDialog.Builder(this).
                setTitle(R.string.menu_tools).setView(content).setCancelable(true).
                setOnCancelListener(new DialogCancel140Listener(this));

                dialog = toolsDialogBuilder.create();

                listView.setAdapter(new ArrayAdapter(this,
                        R.layout.dialog_list_item_inverse, menu));
                listView.setOnItemClickListener(new EditMenuItemClickListener(this, dialog));
                listView.setSelection(menuSelection);
                listView.setSelected(true);
                dialog.show();
                menuSelection = 0;
                break;
            case insertTextCode:
                // The text table is reloaded from TextDatabase every time this dialog opens, so
                // entries changed in the text settings screen appear the next time it is shown.
                cachedObjectTable = new TextDatabase(this).loadTexts();
                LayoutInflater layoutInflater = LayoutInflater.from(this);
                content = layoutInflater.inflate(R.layout.nochoice_select_dialog, null);
                listView = (ListView) content.findViewById(R.id.list_nochoice);

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this).
                setTitle(R.string.menu_insert_text).setView(content).setCancelable(true).
                setOnCancelListener(new DialogCancel141Listener(this));

                dialog = dialogBuilder.create();

                listView.setAdapter(new TextListAdapter(this, this));
                listView.setOnItemClickListener(new FileItemClickListener(this, dialog));
                listView.setSelection(menuSelection);
                listView.setSelected(true);
                dialog.show();
                menuSelection = 0;
                break;
            case japaneseConversionCode:
                // Four conversion items in the same order as the 411 to 414 shortcut numbers.
                int convertLength = 4;
                String[] convertMenu = new String[convertLength];
                convertMenu[0] = getText(R.string.texteditor_operation_tools_japanese_text_conversion_half_kana_to_full_kana).toString();
                convertMenu[1] = getText(R.string.texteditor_operation_tools_japanese_text_conversion_full_kana_to_half_kana).toString();
                convertMenu[2] = getText(R.string.texteditor_operation_tools_japanese_text_conversion_full_kana_to_full_hira).toString();
                convertMenu[3] = getText(R.string.texteditor_operation_tools_japanese_text_conversion_full_hira_to_full_kana).toString();

                LayoutInflater convertLayoutInflater = LayoutInflater.from(this);
                content = convertLayoutInflater.inflate(R.layout.nochoice_select_dialog, null);
                listView = (ListView) content.findViewById(R.id.list_nochoice);

                AlertDialog.Builder convertDialogBuilder = new AlertDialog.Builder(this).
                setTitle(R.string.texteditor_operation_tools_japanese_text_conversion).
                setView(content).setCancelable(true).
                setOnCancelListener(new DialogCancel142Listener(this));

                dialog = convertDialogBuilder.create();

                listView.setAdapter(new ArrayAdapter(this,
                        R.layout.dialog_list_item_inverse, convertMenu));
                listView.setOnItemClickListener(new FormatItemClickListener(this, dialog));
                listView.setSelection(menuSelection);
                listView.setSelected(true);
                dialog.show();
                menuSelection = 0;
                break;
            case settingsMenuCode:
                // Seven settings items in the same order as the settings shortcut numbers 701,
                // 702, 704, 706, 707, 708 and 710.
                int optionsLength = 7;
                String[] optionsMenuItems = new String[optionsLength];
                optionsMenuItems[0] = getText(R.string.texteditor_operation_settings_basic).toString();
                optionsMenuItems[1] = getText(R.string.texteditor_operation_settings_view).toString();
                optionsMenuItems[2] = getText(R.string.texteditor_operation_settings_shortcut_key).toString();
                optionsMenuItems[3] = getText(R.string.texteditor_operation_settings_function_call).toString();
                optionsMenuItems[4] = getText(R.string.texteditor_operation_settings_text_size).toString();
                optionsMenuItems[5] = getText(R.string.texteditor_operation_settings_brightness).toString();
                optionsMenuItems[6] = getText(R.string.texteditor_operation_settings_insert_text).toString();

                LayoutInflater optionsLayoutInflater = LayoutInflater.from(this);
                content = optionsLayoutInflater.inflate(R.layout.nochoice_select_dialog, null);
                listView = (ListView) content.findViewById(R.id.list_nochoice);

                AlertDialog.Builder optionsDialogBuilder = new AlertDialog.Builder(this).
                setTitle(R.string.menu_settings).setView(content).
                setCancelable(true).setOnCancelListener(new DialogCancel180Listener(this));

                dialog = optionsDialogBuilder.create();

                listView.setAdapter(new ArrayAdapter(this,
                        R.layout.dialog_list_item_inverse, optionsMenuItems));
                listView.setOnItemClickListener(new OptionItemClickListener(this, dialog));
                listView.setSelection(menuSelection);
                listView.setSelected(true);
                dialog.show();
                menuSelection = 0;
                break;
            case textSizeCode:
                LayoutInflater sizeOptionsLayoutInflater = LayoutInflater.from(this);
                content = sizeOptionsLayoutInflater.
                inflate(R.layout.text_size_chooser, null);

                TextView sizeValueText = (TextView) content.
                findViewById(R.id.text_size_value_text);
                SeekBar textSizeSeekbar = (SeekBar) content.
                findViewById(R.id.text_size_value_seekbar);
                TextSizeView textSizeView = (TextSizeView) content.
                findViewById(R.id.text_size_view);

                // Seek bar, value label and preview all start from the view's current font size,
                // so opening and cancelling the dialog changes nothing.
                int fontSize = textEditView.getFontSize();
                textSizeSeekbar.setProgress(fontSize);
                String sizeValue = String.valueOf(fontSize);
                sizeValueText.setText(sizeValue);
                textSizeView.setTextSize(fontSize);

                AlertDialog.Builder sizeOptionsDialogBuilder = new AlertDialog.Builder(this).
                setIcon(android.R.drawable.ic_dialog_info).
                setTitle(R.string.texteditor_text_size).
                setView(content).
                setCancelable(true).
                setPositiveButton(R.string.dialog_ok, new FontSizeConfirmListener(this, textSizeSeekbar)).
                setNegativeButton(R.string.dialog_cancel, new DialogClick181Listener(this)).
                setOnCancelListener(new DialogCancel181Listener(this));

                // alertDialog2 is declared in the search case and assigned again here, since all
                // cases of a Java switch share one scope; the seek bar listener is attached once
                // the dialog exists.
                alertDialog2 = sizeOptionsDialogBuilder.create();
                textSizeSeekbar.setOnSeekBarChangeListener(new FontSizeSeekBarListener(this, textSizeSeekbar, sizeValueText, textSizeView));
                alertDialog2.show();
                break;
            case brightnessCode:
                // バックライト明るさ設定
                LayoutInflater brightnessLayoutInflater = LayoutInflater.from(this);
                content = brightnessLayoutInflater.
                inflate(R.layout.brightness_dialog, null);

                SeekBar brightnessSeekBar = (SeekBar) content.
                findViewById(R.id.brightness_value_seekbar);
                // The seek bar works in hundredths: a window brightness of 0.5 starts it at 50,
                // and the cast truncates, so 0.057 becomes 5. A value that came through
                // applyScreenBrightness is at least 0.05, i.e. 5.
                brightnessSeekBar.setProgress((int) (getScreenBrightness() * 100f));

                AlertDialog.Builder brightnessDialogBuilder = new AlertDialog.Builder(this).
                setIcon(R.drawable.ic_brightness_d).
                setTitle(R.string.menu_brightness).
                setView(content).
                setCancelable(true).
                setPositiveButton(this.getText(R.string.dialog_ok),
                        new PrimaryActionClickListener(this)).
                        setNegativeButton(this.getText(R.string.dialog_cancel),
                                new LineSpacingConfirmListener(this));

                AlertDialog alertDialog = brightnessDialogBuilder.create();
                brightnessSeekBar.setOnSeekBarChangeListener(new LineSpacingSeekBarListener(this, brightnessSeekBar));
                alertDialog.setOnCancelListener(new LineSpacingCancelListener(this));
                alertDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void updateLineInfo(int lineNo, int charIndex) {
        if (toast != null && toastPending) {
            toast.cancel();
        }
        if (portraitMode) {
            if (charIndex > -1) {
                // カーソルの文字インデックスを含む場合
                lineInfoText.setText(String.valueOf((lineNo + 1) + " : " + (charIndex + 1)));
            } else {
                // カーソルの文字インデックスを除く場合
                lineInfoText.setText(String.valueOf((lineNo + 1)));
            }
        } else {
            // 横画面時
            if (charIndex > -1) {
                lineInfoText2.setText(String.valueOf((lineNo + 1) + " : " + (charIndex + 1)));
            } else {
                lineInfoText2.setText(String.valueOf((lineNo + 1)));
            }
        }
    }

    @Override
    public void updateUndoRedoState(int commandCount, int commandNo, boolean repeatedRequest) {
        if (toast != null && toastPending) {
            toast.cancel();
        }
        if (commandCount >= 0) {
            boolean undoEnabled = commandNo > -1;
            if (undoButton.isEnabled() != undoEnabled) {
                undoButton.setEnabled(undoEnabled);
            }
            boolean redoEnabled = commandCount - 1 > commandNo;
            if (redoButton.isEnabled() != redoEnabled) {
                redoButton.setEnabled(redoEnabled);
            }
        } else {
            if (undoButton.isEnabled()) {
                undoButton.setEnabled(false);
            }
            if (redoButton.isEnabled()) {
                redoButton.setEnabled(false);
            }
        }
    }

    @Override
    public void sendErrorMessage(Throwable e) {
        Message httpErrorMessage = new Message();
        Bundle httpErrorMessageBundle = new Bundle();
        if (e instanceof OutOfMemoryError) {
            // 規定エラー：メモリ不足
            httpErrorMessageBundle.putInt(errorIdKey, errorIdOutOfMemory);
        } else {
            // 未規定エラー
            httpErrorMessageBundle.putInt(errorIdKey, errorIdNone);
        }
        httpErrorMessage.setData(httpErrorMessageBundle);
        throwableHandler.sendMessage(httpErrorMessage);
    }

    @Override
    public void onSelectModeChanged(boolean enabled) {
        selectToggleButton.setChecked(enabled);
        showSelectModeMessage(enabled);
    }

    protected void setDragMoveLocked(boolean locked, boolean showMessage) {
        // The branch follows dragMoveButton.isChecked(), and the locked argument is only what gets
        // saved, so callers set the toggle first. Locked hides the four arrow buttons and gives
        // the whole button bar a SwipeTouchListener; unlocked cancels any autoHideTimer, shows the
        // arrows again and removes the bar's touch listener.
        if (dragMoveButton.isChecked()) {
            upButton.setVisibility(View.GONE);
            downButton.setVisibility(View.GONE);
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
            cursorButtonBar.setOnTouchListener(new SwipeTouchListener(this));
            if (showMessage) {
                showMessage(R.string.drag_move_lock_on);
            }
        } else {
            if (autoHideTimer != null) {
                autoHideTimer.cancel();
                autoHideTimer = null;
            }
            upButton.setVisibility(View.VISIBLE);
            downButton.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
            cursorButtonBar.setOnTouchListener(null);
            if (showMessage) {
                showMessage(R.string.drag_move_lock_off);
            }
        }
        saveDragMoveLocked(locked);
    }

    @Override
    public void updateCursorKeyInfo(boolean altOn, boolean altSticky, boolean shiftOn, boolean shiftSticky, boolean shiftScroll, boolean ctrlOn, boolean ctrlSticky) {
        if (toast != null && toastPending) {
            toast.cancel();
        }
        // 縦画面/横画面で表示先を切り替える
        if (portraitMode) {
            if (altOn) {
                altKeyInfoText.setVisibility(View.VISIBLE);
                altKeyInfoText.setTextColor(Color.argb(255, 255, 255, 255));
            } else if (altSticky) {
                altKeyInfoText.setVisibility(View.VISIBLE);
                altKeyInfoText.setTextColor(Color.argb(125, 255, 255, 255));
            } else {
                altKeyInfoText.setVisibility(View.INVISIBLE);
            }

            if (shiftOn) {
                shiftKeyInfoText.setVisibility(View.VISIBLE);
                shiftKeyInfoText.setTextColor(Color.argb(255, 255, 255, 255));
            } else if (shiftSticky) {
                shiftKeyInfoText.setVisibility(View.VISIBLE);
                shiftKeyInfoText.setTextColor(Color.argb(125, 255, 255, 255));
            } else {
                shiftKeyInfoText.setVisibility(View.INVISIBLE);
            }
        } else {

            if (altOn) {
                altKeyInfoText2.setVisibility(View.VISIBLE);
                altKeyInfoText2.setTextColor(Color.argb(255, 255, 255, 255));
            } else if (altSticky) {
                altKeyInfoText2.setVisibility(View.VISIBLE);
                altKeyInfoText2.setTextColor(Color.argb(125, 255, 255, 255));
            } else {
                altKeyInfoText2.setVisibility(View.INVISIBLE);
            }

            if (shiftOn) {
                shiftKeyInfoText2.setVisibility(View.VISIBLE);
                shiftKeyInfoText2.setTextColor(Color.argb(255, 255, 255, 255));
            } else if (shiftSticky) {
                shiftKeyInfoText2.setVisibility(View.VISIBLE);
                shiftKeyInfoText2.setTextColor(Color.argb(125, 255, 255, 255));
            } else {
                shiftKeyInfoText2.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 機能名に対応する操作を実行
     * @return 操作が実行されたかどうか
     */
    protected final boolean executeFunction(String functionName) {
        // Returns true only when functionName matches a known name. A null name returns false with
        // no other effect; an unknown name also returns false but has already cleared the menu
        // history and set toastPending.
        boolean executed = false;
        if (functionName != null) {
            if (shortcutKeyIds == null) {
                shortcutKeyIds = new ShortcutKeyIds();
            }
            clearMenuHistory();
            // toastPending is raised before dispatch; every matched branch calls showMessage,
            // which shows the operation's name and lowers the flag again, so only an unmatched
            // name leaves it set and lets the next callback cancel the current toast.
            toastPending = true;
            if (functionName.equals("MENU")) {
                showMessage(R.string.texteditor_operation_menu);
                showMenuDialog(menuRequestCode);
                executed = true;
            } else if (functionName.equals("HELP")) {
                showMessage(R.string.texteditor_operation_help);
                startActivity(new Intent(getApplication(), HelpListActivity.class));
                executed = true;
            } else if (functionName.equals("EXIT")) {
                showMessage(R.string.texteditor_operation_exit);
                saveAndExit(true);
                executed = true;
            } else {
                // Dispatch looks at the first letter and then at the letter after the prefix, and
                // each inner case still compares the full name: for "EDIT_COPY", charAt(0) is 'E'
                // and charAt(5) is 'C', and the equals tests then choose copy over cut.
                switch (functionName.charAt(0)) {
                    case 'E':
                        switch (functionName.charAt("EDIT_".length())) {
                            case 'C':
                                if (functionName.equals("EDIT_CUT")) {
                                    showMessage(R.string.texteditor_operation_edit_cut);
                                    textEditView.cut();
                                    executed = true;
                                } else if (functionName.equals("EDIT_COPY")) {
                                    showMessage(R.string.texteditor_operation_edit_copy);
                                    textEditView.copy();
                                    executed = true;
                                }
                                break;
                            case 'D':
                                if (functionName.equals("EDIT_DELETE")) {
                                    showMessage(R.string.texteditor_operation_edit_delete);
                                    textEditView.deleteForward(false, false, false);
                                    executed = true;
                                }
                                break;
                            case 'I':
                                if (functionName.equals("EDIT_INPUT_METHOD")) {
                                    showMessage(R.string.texteditor_operation_edit_input_method);
                                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                                            .showInputMethodPicker();
                                    executed = true;
                                } else if (functionName.equals("EDIT_IME_LOCK")) {
                                    // Flips the IME lock the same way onImeLockToggled does, with
                                    // imeLockButton2 null-checked before use.
                                    showMessage(R.string.texteditor_operation_edit_ime_lock);
                                    if (imeLockButton.isChecked()) {
                                        imeLockButton.setChecked(false);
                                        if (imeLockButton2 != null) {
                                            imeLockButton2.setChecked(false);
                                        }
                                        setImeLocked(false);
                                    } else {
                                        imeLockButton.setChecked(true);
                                        if (imeLockButton2 != null) {
                                            imeLockButton2.setChecked(true);
                                        }
                                        setImeLocked(true);
                                    }
                                    executed = true;
                                }
                                break;
                            case 'J':
                                if (functionName.equals("EDIT_JUMP_TO_LINE")) {
                                    showMessage(R.string.texteditor_operation_edit_jump_to_line);
                                    showMenuDialog(jumpLineCode);
                                    executed = true;
                                }
                                break;
                            case 'M':
                                if (functionName.equals("EDIT_MENU")) {
                                    showMessage(R.string.texteditor_operation_edit_menu);
                                    showMenuDialog(editMenuCode);
                                    executed = true;
                                }
                                break;
                            case 'P':
                                if (functionName.equals("EDIT_PASTE")) {
                                    showMessage(R.string.texteditor_operation_edit_paste);
                                    // With an empty clipboard a second toast replaces the paste
                                    // message, and the function still counts as executed.
                                    if (textEditView.hasClipboardText()) {
                                        textEditView.paste();
                                    } else {
                                        showMessage(R.string.texteditor_no_text_error);
                                    }
                                    executed = true;
                                }
                                break;
                            case 'R':
                                if (functionName.equals("EDIT_REDO")) {
                                    showMessage(R.string.texteditor_operation_edit_redo);
                                    textEditView.redo();
                                    executed = true;
                                } else if (functionName.equals("EDIT_REGISTER_TEXT")) {
                                    showMessage(R.string.texteditor_operation_edit_register_text);
                                    registerText(true);
                                    executed = true;
                                }
                                break;
                            case 'S':
                                if (functionName.equals("EDIT_SELECT_MODE")) {
                                    showMessage(R.string.texteditor_operation_edit_select_mode);
                                    toggleSelectMode(false);
                                    executed = true;
                                } else if (functionName.equals("EDIT_SELECT_ALL")) {
                                    showMessage(R.string.texteditor_operation_edit_select_all);
                                    textEditView.selectAll();
                                    executed = true;
                                } else if (functionName.equals("EDIT_SEND_TEXT")) {
                                    showMessage(R.string.texteditor_operation_edit_send_text);
                                    sendText(true);
                                    executed = true;
                                } else if (functionName.equals("EDIT_SEND_ALL_TEXT")) {
                                    showMessage(R.string.texteditor_operation_edit_send_all_text);
                                    sendAllText(true);
                                    executed = true;
                                } else if (functionName.equals("EDIT_SEND_SELECTED_TEXT")) {
                                    showMessage(R.string.texteditor_operation_edit_send_selected_text);
                                    sendSelectedText(true);
                                    executed = true;
                                } else if (functionName.equals("EDIT_SELECT")) {
                                    showMessage(R.string.texteditor_operation_edit_select);
                                    showMenuDialog(selectCode);
                                    executed = true;
                                } else if (functionName.equals("EDIT_SELECT_WORD")) {
                                    showMessage(R.string.texteditor_operation_edit_select_word);
                                    textEditView.selectWord(false);
                                    executed = true;
                                } else if (functionName.equals("EDIT_SELECT_LINE")) {
                                    showMessage(R.string.texteditor_operation_edit_select_line);
                                    textEditView.selectLine(false);
                                    executed = true;
                                } else if (functionName.equals("EDIT_SELECTED_RANGE_INFO")) {
                                    showMessage(R.string.texteditor_operation_edit_selected_range_info);
                                    showMenuDialog(selectedRangeInfoCode);
                                    executed = true;
                                }
                                break;
                            case 'U':
                                if (functionName.equals("EDIT_UNDO")) {
                                    showMessage(R.string.texteditor_operation_edit_undo);
                                    textEditView.undo();
                                    executed = true;
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case 'I':
                        switch (functionName.charAt("INPUT_".length())) {
                            case 'A':
                                if (functionName.equals("INPUT_ALT")) {
                                    showMessage(R.string.texteditor_operation_input_alt);
                                    textEditView.toggleAlt();
                                    executed = true;
                                }
                                break;
                            case 'C':
                                if (functionName.equals("INPUT_CTRL")) {
                                    showMessage(R.string.texteditor_operation_input_ctrl);
                                    textEditView.toggleCtrl();
                                    executed = true;
                                }
                                break;
                            case 'D':
                                if (functionName.equals("INPUT_DELETE")) {
                                    showMessage(R.string.texteditor_operation_input_delete);
                                    // With text selected a forward delete is issued, otherwise a
                                    // backward delete. selectAll is cleared first unless
                                    // select mode is on.
                                    if (textEditView.isSelectionActive()) {
                                        if (!textEditView.isSelectMode()) {
                                            textEditView.selectAll = false;
                                        }
                                        textEditView.deleteForward(false, false, false);
                                    } else {
                                        textEditView.deleteBackward(false, false, false);
                                    }
                                    executed = true;
                                }
                                break;
                            case 'E':
                                if (functionName.equals("INPUT_ENTER")) {
                                    showMessage(R.string.texteditor_operation_input_enter);
                                    textEditView.insertNewline(false, false, false);
                                    executed = true;
                                }
                                break;
                            case 'F':
                                // Forward delete is issued whatever the selection state, unlike
                                // INPUT_DELETE above.
                                if (functionName.equals("INPUT_FORWARD_DELETE")) {
                                    showMessage(R.string.texteditor_operation_input_forward_delete);
                                    textEditView.deleteForward(false, false, false);
                                    executed = true;
                                }
                                break;
                            case 'M':
                                if (functionName.equals("INPUT_MOVE_UP")) {
                                    showMessage(R.string.texteditor_operation_input_move_up);
                                    textEditView.moveUp(false, false, false);
                                    executed = true;
                                } else if (functionName.equals("INPUT_MOVE_DOWN")) {
                                    showMessage(R.string.texteditor_operation_input_move_down);
                                    textEditView.moveDown(false, false, false);
                                    executed = true;
                                } else if (functionName.equals("INPUT_MOVE_LEFT")) {
                                    showMessage(R.string.texteditor_operation_input_move_left);
                                    textEditView.moveLeft(false, false, false);
                                    executed = true;
                                } else if (functionName.equals("INPUT_MOVE_RIGHT")) {
                                    showMessage(R.string.texteditor_operation_input_move_right);
                                    textEditView.moveRight(false, false, false);
                                    executed = true;
                                } else if (functionName.equals("INPUT_MOVE_PAGE_UP")) {
                                    showMessage(R.string.texteditor_operation_input_move_page_up);
                                    textEditView.movePageUp(false, false, false);
                                    executed = true;
                                } else if (functionName.equals("INPUT_MOVE_PAGE_DOWN")) {
                                    showMessage(R.string.texteditor_operation_input_move_page_down);
                                    textEditView.movePageDown(false, false, false);
                                    executed = true;
                                } else if (functionName.equals("INPUT_MOVE_HOME")) {
                                    showMessage(R.string.texteditor_operation_input_move_home);
                                    textEditView.moveHome(false, false, false);
                                    executed = true;
                                } else if (functionName.equals("INPUT_MOVE_END")) {
                                    showMessage(R.string.texteditor_operation_input_move_end);
                                    textEditView.moveEnd(false, false, false);
                                    executed = true;
                                } else if (functionName.equals("INPUT_MOVE_CTRL_LEFT")) {
                                    // The CTRL and ALT variants reuse the plain moves with a
                                    // different flag raised: the third argument for CTRL and the
                                    // first for ALT.
                                    showMessage(R.string.texteditor_operation_input_move_ctrl_Left);
                                    textEditView.moveLeft(false, false, true);
                                    executed = true;
                                } else if (functionName.equals("INPUT_MOVE_CTRL_RIGHT")) {
                                    showMessage(R.string.texteditor_operation_input_move_ctrl_right);
                                    textEditView.moveRight(false, false, true);
                                    executed = true;
                                } else if (functionName.equals("INPUT_MOVE_ALT_LEFT")) {
                                    showMessage(R.string.texteditor_operation_input_move_alt_Left);
                                    textEditView.moveLeft(true, false, false);
                                    executed = true;
                                } else if (functionName.equals("INPUT_MOVE_ALT_RIGHT")) {
                                    showMessage(R.string.texteditor_operation_input_move_alt_right);
                                    textEditView.moveRight(true, false, false);
                                    executed = true;
                                } else if (functionName.equals("INPUT_MOVE_ALT_UP")) {
                                    showMessage(R.string.texteditor_operation_input_move_alt_up);
                                    textEditView.moveUp(true, false, false);
                                    executed = true;
                                } else if (functionName.equals("INPUT_MOVE_ALT_DOWN")) {
                                    showMessage(R.string.texteditor_operation_input_move_alt_down);
                                    textEditView.moveDown(true, false, false);
                                    executed = true;
                                }
                                break;
                            case 'S':
                                if (functionName.equals("INPUT_SHIFT")) {
                                    showMessage(R.string.texteditor_operation_input_shift);
                                    textEditView.toggleShift();
                                    executed = true;
                                } else if (functionName.equals("INPUT_SHIFT_TAB")) {
                                    showMessage(R.string.texteditor_operation_input_shift_tab);
                                    textEditView.insertTab(false, true, false);
                                    executed = true;
                                }
                                break;
                            case 'T':
                                if (functionName.equals("INPUT_TAB")) {
                                    showMessage(R.string.texteditor_operation_input_tab);
                                    textEditView.insertTab(false, false, false);
                                    executed = true;
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case 'S':
                        // SEARCH_ and SETTINGS_ share the first letter 'S', so the prefix is
                        // tested with indexOf before the letter after it is read; a name starting
                        // with 'S' that has neither prefix matches nothing.
                        if (functionName.indexOf("SEARCH_") == 0) {
                            switch (functionName.charAt("SEARCH_".length())) {
                                case 'M':
                                    if (functionName.equals("SEARCH_MENU")) {
                                        showMessage(R.string.texteditor_operation_search_menu);
                                        showMenuDialog(searchMenuCode);
                                        executed = true;
                                    }
                                    break;
                                case 'R':
                                    if (functionName.equals("SEARCH_REPLACE_PREV")) {
                                        showMessage(R.string.texteditor_operation_search_replace_prev);
                                        replacePrevious();
                                        executed = true;
                                    } else if (functionName.equals("SEARCH_REPLACE_NEXT")) {
                                        showMessage(R.string.texteditor_operation_search_replace_next);
                                        replaceNext();
                                        executed = true;
                                    } else if (functionName.equals("SEARCH_REPLACE_ALL")) {
                                        showMessage(R.string.texteditor_operation_search_replace_all);
                                        replaceAll();
                                        executed = true;
                                    }
                                    break;
                                case 'P':
                                // 'P', 'N' and 'S' share one case because SEARCH_PREV, SEARCH_NEXT
                                // and SEARCH_SEARCH are told apart only by the equals tests below.
                                case 'N':
                                case 'S':
                                    if (functionName.equals("SEARCH_SEARCH")) {
                                        showMessage(R.string.texteditor_operation_search);
                                        toggleSearchBar();
                                        executed = true;
                                    } else if (functionName.equals("SEARCH_PREV")) {
                                        showMessage(R.string.texteditor_operation_search_prev);
                                        searchPrevious();
                                        executed = true;
                                    } else if (functionName.equals("SEARCH_NEXT")) {
                                        showMessage(R.string.texteditor_operation_search_next);
                                        searchNext();
                                        executed = true;
                                    }
                                    break;
                                default:
                                    break;
                            }
                        } else if (functionName.indexOf("SETTINGS_") == 0) {
                            switch (functionName.charAt("SETTINGS_".length())) {
                                case 'B':
                                    if (functionName.equals("SETTINGS_BASIC")) {
                                        showMessage(R.string.texteditor_operation_settings_basic);
                                        openMainSettings(true);
                                        executed = true;
                                    } else if (functionName.equals("SETTINGS_BRIGHTNESS")) {
                                        showMessage(R.string.texteditor_operation_settings_brightness);
                                        showMenuDialog(brightnessCode);
                                        executed = true;
                                    }
                                    break;
                                case 'F':
                                    if (functionName.equals("SETTINGS_FUNCTION_CALL")) {
                                        showMessage(R.string.texteditor_operation_settings_function_call);
                                        openFunctionCallSettings(true);
                                        executed = true;
                                    }
                                    break;
                                case 'I':
                                    if (functionName.equals("SETTINGS_INSERT_TEXT")) {
                                        showMessage(R.string.texteditor_operation_settings_insert_text);
                                        openTextSettings(true);
                                        executed = true;
                                    }
                                    break;
                                case 'M':
                                    if (functionName.equals("SETTINGS_MENU")) {
                                        showMessage(R.string.texteditor_operation_settings_menu);
                                        showMenuDialog(settingsMenuCode);
                                        executed = true;
                                    }
                                    break;
                                case 'S':
                                    if (functionName.equals("SETTINGS_SHORTCUT_KEY")) {
                                        showMessage(R.string.texteditor_operation_settings_shortcut_key);
                                        openShortcutSettings(true);
                                        executed = true;
                                    }
                                    break;
                                case 'T':
                                    if (functionName.equals("SETTINGS_TEXT_SIZE")) {
                                        showMessage(R.string.texteditor_operation_settings_text_size);
                                        showMenuDialog(textSizeCode);
                                        executed = true;
                                    }
                                    break;
                                case 'V':
                                    if (functionName.equals("SETTINGS_VIEW")) {
                                        showMessage(R.string.texteditor_operation_settings_view);
                                        openViewSettings(true);
                                        executed = true;
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    case 'T':
                        switch (functionName.charAt("TOOLS_".length())) {
                            case 'C':
                                if (functionName.equals("TOOLS_CURSOR_BUTTONS")) {
                                    showMessage(R.string.texteditor_operation_tools_cursor_buttons);
                                    // Showing the bar first unchecks the move-lock toggle and puts
                                    // back the single-step arrow images, and the new visibility is
                                    // saved so loadEditorSettings restores it; hiding only saves
                                    // false.
                                    if (cursorButtonBar.getVisibility() == View.GONE) {
                                        cursorMoveLockButton.setChecked(false);
                                        setCursorButtonImages(false);
                                        cursorButtonBar.setVisibility(View.VISIBLE);
                                        saveCursorButtonsShown(true);
                                    } else {
                                        cursorButtonBar.setVisibility(View.GONE);
                                        saveCursorButtonsShown(false);
                                    }
                                    executed = true;
                                }
                                break;
                            case 'I':
                                if (functionName.equals("TOOLS_INSERT_TAB")) {
                                    showMessage(R.string.texteditor_operation_tools_insert_tab);
                                    textEditView.insertTab(false, false, false);
                                    executed = true;
                                } else if (functionName.equals("TOOLS_INSERT_TEXT")) {
                                    showMessage(R.string.texteditor_operation_tools_insert_text);
                                    showMenuDialog(insertTextCode);
                                    executed = true;
                                } else if (functionName.equals("TOOLS_INSERT_DATE")) {
                                    showMessage(R.string.texteditor_operation_tools_insert_date);
                                    insertDate();
                                    executed = true;
                                } else if (functionName.equals("TOOLS_INSERT_TIME")) {
                                    showMessage(R.string.texteditor_operation_tools_insert_time);
                                    insertTime();
                                    executed = true;
                                }
                                break;
                            case 'J':
                                if (functionName.equals("TOOLS_JAPANESE_TEXT_CONVERSION")) {
                                    showMessage(R.string.texteditor_operation_tools_japanese_text_conversion);
                                    showMenuDialog(japaneseConversionCode);
                                    executed = true;
                                } else if (functionName.equals("TOOLS_JAPANESE_TEXT_CONVERSION_HALF_KANA_TO_FULL_KANA")) {
                                    showMessage(R.string.texteditor_operation_tools_japanese_text_conversion_half_kana_to_full_kana);
                                    convertHalfKanaToFullKana();
                                    executed = true;
                                } else if (functionName.equals("TOOLS_JAPANESE_TEXT_CONVERSION_FULL_KANA_TO_HALF_KANA")) {
                                    showMessage(R.string.texteditor_operation_tools_japanese_text_conversion_full_kana_to_half_kana);
                                    convertFullKanaToHalfKana();
                                    executed = true;
                                } else if (functionName.equals("TOOLS_JAPANESE_TEXT_CONVERSION_FULL_KANA_TO_FULL_HIRA")) {
                                    showMessage(R.string.texteditor_operation_tools_japanese_text_conversion_full_kana_to_full_hira);
                                    convertFullKanaToFullHira();
                                    executed = true;
                                } else if (functionName.equals("TOOLS_JAPANESE_TEXT_CONVERSION_FULL_HIRA_TO_FULL_KANA")) {
                                    showMessage(R.string.texteditor_operation_tools_japanese_text_conversion_full_hira_to_full_kana);
                                    convertFullHiraToFullKana();
                                    executed = true;
                                }
                                break;
                            case 'M':
                                if (functionName.equals("TOOLS_MENU")) {
                                    showMessage(R.string.texteditor_operation_tools_menu);
                                    showMenuDialog(toolsMenuCode);
                                    executed = true;
                                }
                                break;
                            case 'T':
                                // The case, width and conversion commands below all show an alert
                                // themselves when nothing is selected, so they count as executed
                                // either way.
                                if (functionName.equals("TOOLS_TO_LOWERCASE")) {
                                    showMessage(R.string.texteditor_operation_tools_to_lowercase);
                                    toLowerCaseSelection();
                                    executed = true;
                                } else if (functionName.equals("TOOLS_TO_UPPERCASE")) {
                                    showMessage(R.string.texteditor_operation_tools_to_uppercase);
                                    toUpperCaseSelection();
                                    executed = true;
                                } else if (functionName.equals("TOOLS_TO_HALF_WIDTH")) {
                                    showMessage(R.string.texteditor_operation_tools_to_half_width);
                                    toHalfWidthSelection();
                                    executed = true;
                                } else if (functionName.equals("TOOLS_TO_FULL_WIDTH")) {
                                    showMessage(R.string.texteditor_operation_tools_to_full_width);
                                    toFullWidthSelection();
                                    executed = true;
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        return executed;
    }

    @Override
    public void onClipboardChanged() {
        // The paste button tracks the clipboard each time the view reports a change.
        if (toast != null && toastPending) {
            toast.cancel();
        }
        pasteButton.setEnabled(textEditView.hasClipboardText());
    }

    /** メッセージを表示 */
    protected void showMessage(int messageId) {
        // A single Toast is reused: when it exists only its text is replaced before show, so a new
        // message takes over the same toast. Showing clears toastPending, so callbacks that test
        // the flag leave a just-shown message alone.
        if (toast != null) {
            toast.setText(messageId);
        } else {
            toast = Toast.makeText(this, messageId, Toast.LENGTH_SHORT);
        }
        toast.show();
        toastPending = false;
    }

    @Override
    public void onSelectionChanged(boolean hasSelection) {
        // Cut and copy are always switched together, so comparing cut's state alone is enough to
        // detect a change.
        if (toast != null && toastPending) {
            toast.cancel();
        }
        if (cutButton.isEnabled() != hasSelection) {
            cutButton.setEnabled(hasSelection);
            copyButton.setEnabled(hasSelection);
        }
    }

    @Override
    public void onEditMenuRequested() {
        if (toast != null && toastPending) {
            toast.cancel();
        }
        clearMenuHistory();
        showMenuDialog(editMenuCode);
    }

    /** 操作履歴から前のメニューに戻る */
    protected void showPreviousMenu(int menuId) {
        // History entries use cursorStart as a menu code and cursorEnd as the row to preselect.
        // When the last entry is the menu being left, it is removed and the entry before it is
        // reopened; otherwise the last entry itself is reopened. For history [menu 100 at row 1,
        // menu 120 at row 3], leaving 120 removes that entry and reopens 100 at row 1. An empty
        // history does nothing.
        int size = operationHistory.size();
        if (size > 0) {
            TextEditorState lastState = (TextEditorState) operationHistory.get(operationHistory.size() - 1);
            if (lastState.cursorStart == menuId) {
                size--;
                operationHistory.remove(size);
                if (operationHistory.size() > 0) {
                    TextEditorState prevState = (TextEditorState) operationHistory.get(operationHistory.size() - 1);
                    menuSelection = prevState.cursorEnd;
                    showMenuDialog(prevState.cursorStart);
                }
            } else {
                menuSelection = lastState.cursorEnd;
                showMenuDialog(lastState.cursorStart);
            }
        }
    }

    /** 処理中はボタン類を無効にし、終了後に状態に応じて戻す */
    @Override
    public void onBusyStateChanged(boolean busy) {
        // Both states first hide the modifier indicators, cancel any toast whether pending or not,
        // and stop autoHideTimer.
        altKeyInfoText.setVisibility(View.INVISIBLE);
        shiftKeyInfoText.setVisibility(View.INVISIBLE);
        altKeyInfoText2.setVisibility(View.INVISIBLE);
        shiftKeyInfoText2.setVisibility(View.INVISIBLE);
        if (toast != null) {
            toast.cancel();
        }
        if (autoHideTimer != null) {
            autoHideTimer.cancel();
            autoHideTimer = null;
        }
        // Busy disables every control, including the search toggle and the menu button when they
        // exist, so no command can start while work is running.
        if (busy) {
            selectToggleButton.setEnabled(false);
            cutButton.setEnabled(false);
            copyButton.setEnabled(false);
            pasteButton.setEnabled(false);
            undoButton.setEnabled(false);
            redoButton.setEnabled(false);
            if (searchToggleButton != null) {
                searchToggleButton.setEnabled(false);
            }
            searchPlusButton.setEnabled(false);
            setSearchNavEnabled(false);
            upButton.setEnabled(false);
            downButton.setEnabled(false);
            leftButton.setEnabled(false);
            rightButton.setEnabled(false);
            cursorMoveLockButton.setEnabled(false);
            dragMoveButton.setEnabled(false);
            if (menuButton2 != null) {
                menuButton2.setEnabled(false);
            }
            imeLockButton.setEnabled(false);
            imeLockButton2.setEnabled(false);
            lineInfoText.setEnabled(false);
            lineInfoText2.setEnabled(false);
        } else {
            // Idle works out each control's state from the view rather than restoring earlier
            // values: cut and copy from the selection, paste from the clipboard, undo and redo
            // from the command numbers, and search navigation from the keyword.
            selectToggleButton.setEnabled(true);
            if (textEditView.isSelectionActive()) {
                cutButton.setEnabled(true);
                copyButton.setEnabled(true);
            } else {
                cutButton.setEnabled(false);
                copyButton.setEnabled(false);
            }
            pasteButton.setEnabled(textEditView.hasClipboardText());
            int editCommandNo = textEditView.getEditCommandNo();
            int commandCount = textEditView.countCharacters(this);
            // Same rule as updateUndoRedoState with a zero count also disabling both: 3 commands
            // with editCommandNo 2 enable undo and disable redo, since 2 is not below 2.
            if (commandCount > 0) {
                undoButton.setEnabled(editCommandNo > -1);
                redoButton.setEnabled(commandCount - 1 > editCommandNo);
            } else {
                undoButton.setEnabled(false);
                redoButton.setEnabled(false);
            }
            if (searchToggleButton != null) {
                searchToggleButton.setEnabled(true);
            }
            searchPlusButton.setEnabled(true);
            upButton.setEnabled(true);
            downButton.setEnabled(true);
            leftButton.setEnabled(true);
            rightButton.setEnabled(true);
            cursorMoveLockButton.setEnabled(true);
            dragMoveButton.setEnabled(true);
            if (menuButton2 != null) {
                menuButton2.setEnabled(true);
            }
            imeLockButton.setEnabled(true);
            imeLockButton2.setEnabled(true);
            setSearchNavEnabled(textEditView.getSearchKeyword().length() > 0);
            lineInfoText.setEnabled(true);
            lineInfoText2.setEnabled(true);
        }
    }

    @Override
    public void onJumpToLineRequested() {
        if (toast != null && toastPending) {
            toast.cancel();
        }
        clearMenuHistory();
        showMenuDialog(jumpLineCode);
    }

    protected void openMainSettings(boolean showMessage) {
        // Settings screens are started for a result, and onActivityResult matches these request
        // codes to reload what each screen changed.
        startActivityForResult(new Intent(getApplication(), TextEditorMainSettingsActivity.class), settingsRequestCode);
    }

    @Override
    public void onSendTextRequested() {
        if (toast != null && toastPending) {
            toast.cancel();
        }
        clearMenuHistory();
        sendText(true);
    }

    protected void openViewSettings(boolean showMessage) {
        // A RESULT_OK return reloads the editor settings and also relayouts the view.
        startActivityForResult(new Intent(getApplication(), TextEditorViewSettingsActivity.class), viewSettingsRequestCode);
    }

    @Override
    public void onSendAllTextRequested() {
        if (toast != null && toastPending) {
            toast.cancel();
        }
        clearMenuHistory();
        sendAllText(true);
    }

    protected void openShortcutSettings(boolean showMessage) {
        // A RESULT_OK return reloads the shortcut key map.
        startActivityForResult(new Intent(getApplication(), TextEditorShortcutKeySettingsActivity.class), shortcutSettingsRequestCode);
    }

    @Override
    public void onSendSelectedTextRequested() {
        if (toast != null && toastPending) {
            toast.cancel();
        }
        clearMenuHistory();
        sendSelectedText(true);
    }

    protected void openFunctionCallSettings(boolean showMessage) {
        // A RESULT_OK return reloads the cursor-button gesture settings; any other result does not
        // reopen a menu.
        startActivityForResult(new Intent(getApplication(), TextEditorFunctionCallSettingsActivity.class), functionCallSettingsRequestCode);
    }

    @Override
    public void onRegisterTextRequested() {
        if (toast != null && toastPending) {
            toast.cancel();
        }
        clearMenuHistory();
        registerText(true);
    }

    protected void openTextSettings(boolean showMessage) {
        // textSettingsRequestCode has no case in onActivityResult, so returning from this screen
        // only leaves select mode.
        startActivityForResult(new Intent(getApplication(), TextSettingsActivity.class), textSettingsRequestCode);
    }

    @Override
    public void onSelectMenuRequested() {
        if (toast != null && toastPending) {
            toast.cancel();
        }
        clearMenuHistory();
        showMenuDialog(selectCode);
    }

    /** カーソルボタンの画像を切り替える */
    protected void setCursorButtonImages(boolean moveToEnds) {
        // moveToEnds selects the home and end images for the four arrows; false restores the
        // single-step arrows.
        if (toast != null && toastPending) {
            toast.cancel();
        }
        Resources resources = getResources();
        if (moveToEnds) {
            upButton.setImage(resources.getDrawable(R.drawable.ic_bt_up_home));
            downButton.setImage(resources.getDrawable(R.drawable.ic_bt_down_end));
            leftButton.setImage(resources.getDrawable(R.drawable.ic_bt_left_home));
            rightButton.setImage(resources.getDrawable(R.drawable.ic_bt_right_end));
        } else {
            upButton.setImage(resources.getDrawable(R.drawable.ic_bt_up));
            downButton.setImage(resources.getDrawable(R.drawable.ic_bt_down));
            leftButton.setImage(resources.getDrawable(R.drawable.ic_bt_left));
            rightButton.setImage(resources.getDrawable(R.drawable.ic_bt_right));
        }
    }

    @Override
    public void onSelectedRangeInfoRequested() {
        if (toast != null && toastPending) {
            toast.cancel();
        }
        clearMenuHistory();
        showMenuDialog(selectedRangeInfoCode);
    }

    /** 文字入力をロックする */
    protected void setImeLocked(boolean imeLocked) {
        // The lock lives in textEditView.scrollerActive, while onSaveInstanceState stores
        // imeLockButton's checked state, so callers keep the toggles in step with it. Locking
        // hides the soft keyboard; unlocking calls restartInput on the view.
        textEditView.scrollerActive = imeLocked;
        if (imeLocked) {
            showMessage(R.string.ime_lock_on);
            // ソフトキーボードを隠す
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(textEditView.getWindowToken(), 0);
        } else {
            showMessage(R.string.ime_lock_off);
            // ソフトキーボードを表示する
            textEditView.restartInput();
        }
    }

    @Override
    public void onImeLockToggled() {
        if (toast != null && toastPending) {
            toast.cancel();
        }
        clearMenuHistory();
        // Flips both lock toggles together, the second null-checked, before applying the lock.
        if (imeLockButton.isChecked()) {
            imeLockButton.setChecked(false);
            if (imeLockButton2 != null) {
                imeLockButton2.setChecked(false);
            }
            setImeLocked(false);
        } else {
            imeLockButton.setChecked(true);
            if (imeLockButton2 != null) {
                imeLockButton2.setChecked(true);
            }
            setImeLocked(true);
        }
    }

    @Override
    public void showInputMethodPicker2() {
        if (toast != null && toastPending) {
            toast.cancel();
        }
        clearMenuHistory();
        // Opens the system input method picker.
        InputMethodManager imeManager = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        imeManager.showInputMethodPicker();
    }

    @Override
    public void onSearchMenuRequested() {
        if (toast != null && toastPending) {
            toast.cancel();
        }
        clearMenuHistory();
        showMenuDialog(searchMenuCode);
    }

    @Override
    public void onSearchToggleRequested() {
        if (toast != null && toastPending) {
            toast.cancel();
        }
        clearMenuHistory();
        toggleSearchBarVisibility();
    }

    @Override
    public void onSearchPreviousRequested() {
        if (toast != null && toastPending) {
            toast.cancel();
        }
        clearMenuHistory();
        searchPrevious();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultcode, Intent intent) {
        // System.gc() is only a request to the VM. Select mode is switched off for every returning
        // screen before the request code is examined.
        System.gc();
        if (selectToggleButton.isChecked()) {
            toggleSelectMode(false);
        }
        switch (requestCode) {
            case settingsRequestCode:
                // OK reloads the editor settings. Shortcut keys are loaded only when they are
                // enabled and the view's map is still empty, as when they were off at start-up and
                // have just been turned on. Any other result reopens the menu recorded last in
                // operationHistory at its saved row, and that entry stays in the list.
                if (resultcode == RESULT_OK) {
                    // 設定値を反映させる
                    PreferenceKeys preferenceKeys = new PreferenceKeys();
                    loadEditorSettings(null, preferenceKeys);
                    if (textEditView.shortcutKeyEnabled &&
                            (textEditView.getTextEditorShortcutKeyValues().size() == 0)) {
                        loadShortcutKeys(null, preferenceKeys);
                    }
                } else if (operationHistory.size() > 0) {
                    // 前の操作に戻る
                    TextEditorState prevState = (TextEditorState) operationHistory.get(operationHistory.size() - 1);
                    menuSelection = prevState.cursorEnd;
                    showMenuDialog(prevState.cursorStart);
                }
                break;
            case viewSettingsRequestCode:
                if (resultcode == RESULT_OK) {
                    // 設定値を反映させる
                    PreferenceKeys preferenceKeys = new PreferenceKeys();
                    loadEditorSettings(null, preferenceKeys);
                    // View settings also need relayout, since fonts, margins and sizes change the
                    // text layout.
                    textEditView.relayout();
                } else if (operationHistory.size() > 0) {
                    // 前の操作に戻る
                    TextEditorState prevState = (TextEditorState) operationHistory.get(operationHistory.size() - 1);
                    menuSelection = prevState.cursorEnd;
                    showMenuDialog(prevState.cursorStart);
                }
                break;
            case shortcutSettingsRequestCode:
                if (resultcode == RESULT_OK) {
                    // 設定値を反映させる
                    PreferenceKeys preferenceKeys = new PreferenceKeys();
                    loadShortcutKeys(null, preferenceKeys);
                } else if (operationHistory.size() > 0) {
                    // 前の操作に戻る
                    TextEditorState prevState = (TextEditorState) operationHistory.get(operationHistory.size() - 1);
                    menuSelection = prevState.cursorEnd;
                    showMenuDialog(prevState.cursorStart);
                }
                break;
            case functionCallSettingsRequestCode:
                if (resultcode == RESULT_OK) {
                    // 機能呼び出しの設定値をリロード
                    PreferenceKeys preferenceKeys = new PreferenceKeys();
                    loadCursorPositions(null, preferenceKeys);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The widgets are rearranged for the new orientation, topLayout's stored measurement is
        // reset, and the auto-hide timer is stopped.
        applyOrientation(newConfig.orientation);
        topLayout.resetMeasure();
        if (autoHideTimer != null) {
            autoHideTimer.cancel();
            autoHideTimer = null;
        }
    }

    /** アクティビティ生成(画面設計) */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FileBrowserActivity.loadIcons(this);
        setContentView(R.layout.texteditor_main);
        // The store is created before the file id is resolved, since generateFileId queries it.
        memoFileStore = new MemoDatabase(this);

        topLayout = (LinearLayout2) findViewById(R.id.top_layout);

        textEditView = (TextEditView) findViewById(R.id.text_edit);
        textEditScrollView = (TextEditScrollView) findViewById(R.id.main_scroll_v);
        // The edit view and scroll view are linked in both directions before the listener is set
        // and focus is requested.
        textEditView.setScrollV(textEditScrollView);
        textEditScrollView.setEditView(textEditView);

        // テキストエディタリスナの設定
        textEditView.setTextEditViewEventListener(this);
        textEditView.requestFocus();

        String fileId = null;
        // After recreation the file id and the new-memo flag come from the saved bundle; on a
        // fresh start the id comes from the launching intent's extra. A null id in either case
        // starts a new memo under a generated id, and newMemoFlag is then true whatever the bundle
        // said.
        if (savedInstanceState != null) {
            // 保存状態
            fileId = savedInstanceState.getString(stateFileIdKey);
            newMemoFlag = savedInstanceState.getBoolean(stateIsNewMemoKey, false);
        } else {
            // 新規状態
            fileId = getIntent().getStringExtra("com.veltebex.android.neomemofreeFILE_ID");
        }

        if (fileId == null) {
            // 新規メモ状態
            newMemoFlag = true;
            textEditView.setFileId(generateFileId());
        } else {
            // 既存の文書のIDを設定
            textEditView.setFileId(fileId);
        }
        // 非同期画面描画
        uiHandler.post(new RefreshRunnable(this));

        LinearLayout searchLayout = (LinearLayout) findViewById(R.id.search_layout);
        // The search bar always starts hidden; restoreState shows it again when the saved state
        // says so.
        searchLayout.setVisibility(View.GONE);

        selectToggleButton = (NaviBarImageToggleButton) findViewById(R.id.select_button);
        selectToggleButton.setOnClickListener(new StopProgressClickListener(this));

        cutButton = (NaviBarImageButton) findViewById(R.id.cut_button);
        cutButton.setOnClickListener(new ResetClickListener(this));

        copyButton = (NaviBarImageButton) findViewById(R.id.copy_button);
        copyButton.setOnClickListener(new DismissToastClickListener(this));

        pasteButton = (NaviBarImageButton) findViewById(R.id.paste_button);
        pasteButton.setOnClickListener(new FindReplaceClickListener(this));

        // Cut and copy start disabled because nothing is selected yet; paste follows the
        // clipboard.
        cutButton.setEnabled(false);
        copyButton.setEnabled(false);
        pasteButton.setEnabled(textEditView.hasClipboardText());

        undoButton = (NaviBarImageButton) findViewById(R.id.undo_button);
        undoButton.setOnTouchListener(new TouchRepeatListener(this));
        redoButton = (NaviBarImageButton) findViewById(R.id.redo_button);
        redoButton.setOnTouchListener(new LongPressTouchListener(this));
        // A count of 0 with command number -1 disables both buttons: -1 is not above -1, and 0 - 1
        // is not above -1.
        updateUndoRedoState(0, -1, false);

        searchToggleButton = (NaviBarImageToggleButton) findViewById(R.id.search_button);
        if (searchToggleButton != null) {
            searchToggleButton.setOnClickListener(new LayoutToggleClickListener(this, searchLayout));
        }

        searchNextButton = (NaviBarImageButton) findViewById(R.id.search_next_button);
        searchNextButton.setOnClickListener(new ToolbarClickListener(this));

        searchPrevButton = (NaviBarImageButton) findViewById(R.id.search_prev_button);
        searchPrevButton.setOnClickListener(new ShowMenuClickListener(this));

        replaceNextButton = (NaviBarImageButton) findViewById(R.id.replace_next_button);
        replaceNextButton.setOnClickListener(new SaveClickListener(this));

        replacePrevButton = (NaviBarImageButton) findViewById(R.id.replace_prev_button);
        replacePrevButton.setOnClickListener(new RevertClickListener(this));

        replaceAllButton = (NaviBarImageButton) findViewById(R.id.replace_all_button);
        replaceAllButton.setOnClickListener(new DiscardClickListener(this));

        searchPlusButton = (NaviBarImageButton) findViewById(R.id.search_plus_button);
        searchPlusButton.setOnClickListener(new InsertClickListener(this));

        menuButton2 = (NaviBarImageButton) findViewById(R.id.menu_button2);
        if (menuButton2 != null) {
            menuButton2.setOnClickListener(new LoadClickListener(this));
        }

        imeLockButton = (NaviBarImageToggleButton) findViewById(R.id.ime_lock_button);
        imeLockButton2 = (NaviBarImageToggleButton) findViewById(R.id.ime_lock_button2);
        imeLockButton.setOnClickListener(new CheckedToggleClickListener(this));
        imeLockButton2.setOnClickListener(new OppositeToggleClickListener(this));

        cursorMoveLockButton = (NaviBarImageToggleButton) findViewById(R.id.cursor_move_lock_button);
        cursorMoveLockButton.setOnClickListener(new ToggleStateClickListener(this));

        upButton = (NaviBarImageButton) findViewById(R.id.up_button);
        upButton.setOnTouchListener(new RepeatTouchListener(this));

        downButton = (NaviBarImageButton) findViewById(R.id.down_button);
        downButton.setOnTouchListener(new ScrollRepeatTouchListener(this));

        leftButton = (NaviBarImageButton) findViewById(R.id.left_button);
        leftButton.setOnTouchListener(new RepeatTouchListener2(this));

        rightButton = (NaviBarImageButton) findViewById(R.id.right_button);
        rightButton.setOnTouchListener(new SecondaryRepeatTouchListener(this));

        cursorButtonBar = (LinearLayout) findViewById(R.id.cursor_button_bar);

        dragMoveButton = (NaviBarImageToggleButton) findViewById(R.id.drag_move_button);
        dragMoveButton.setOnClickListener(new ActionClickListener(this));

        lineInfoText = (FlickableTextView) findViewById(R.id.line_info_text);
        lineInfoText.setOnFlickEventListener(new ToolbarListener(this));
        shiftKeyInfoText = (TextView) findViewById(R.id.shift_key_info_text);
        altKeyInfoText = (TextView) findViewById(R.id.alt_key_info_text);

        lineInfoText2 = (FlickableTextView) findViewById(R.id.line_info_text2);
        lineInfoText2.setOnFlickEventListener(new SecondaryToolbarListener(this));

        navibarSpacerText = (TextView) findViewById(R.id.navibar_spacer_for_option_text);
        shiftKeyInfoText2 = (TextView) findViewById(R.id.shift_key_info_text2);
        altKeyInfoText2 = (TextView) findViewById(R.id.alt_key_info_text2);
        modifierKeySeparatorText = (TextView) findViewById(R.id.modifierkey_info_separater_text2);

        // Every widget is bound before this point because loadEditorSettings touches
        // cursorButtonBar, dragMoveButton and the top bars and calls applyOrientation, which uses
        // the status widgets and selectToggleButton.
        PreferenceKeys preferenceKeys = new PreferenceKeys();
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(
                "stores", MODE_PRIVATE);

        loadEditorSettings(sharedPreferences, preferenceKeys);

        // Shortcut keys are only loaded when enabled; onActivityResult loads them later if they
        // are switched on while the map is still empty.
        if (textEditView.shortcutKeyEnabled) {
            loadShortcutKeys(sharedPreferences, preferenceKeys);
        }

        loadCursorPositions(sharedPreferences, preferenceKeys);

        // テキストデータのオープン
        if (savedInstanceState != null) {
            // Recreation restores from the bundle, an existing memo is loaded in the background by
            // openFile, and a brand-new memo loads nothing and starts empty.
            restoreState(savedInstanceState);
        } else if (!newMemoFlag) {
            openFile(textEditView.getFileId());
        }
        textEditView.refreshSelection();
        textEditView.notifyCursorChanged();

        // 広告表示領域
        AView view = (AView) findViewById(R.id.aview2);
        // adImageHeight starts from the ad view and is overwritten with 90 below when the
        // leaderboard size is chosen.
        adImageHeight = view.getAdImageHeight();

        LinearLayout adLayout = (LinearLayout) findViewById(R.id.a_bottom_linearlayout);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Configuration config = getResources().getConfiguration();

        int orientation = config.orientation;
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        // screenWidth and screenHeight are swapped outside portrait so they are always the
        // portrait width and height: a landscape 1280 by 800 screen gives screenWidth 800 and
        // screenHeight 1280. The size checks below still use the unswapped metrics.
        if (orientation != Configuration.ORIENTATION_PORTRAIT) {
            screenWidth = metrics.heightPixels;
            screenHeight = metrics.widthPixels;
        }

        int sizeLevel = 0;
        // 画面サイズに応じて広告サイズを選択
        int targetWidth = Math.round(728f * metrics.density);
        if ((metrics.widthPixels >= targetWidth) && (metrics.heightPixels >= targetWidth)) {
            adImageHeight = 90;
            view.layoutAds(metrics.widthPixels, 90, screenWidth, screenHeight);
            sizeLevel = 3;
        } else {
            view.alignToRight(screenWidth, screenHeight);

            targetWidth = Math.round(468f * metrics.density);
            if ((metrics.widthPixels >= targetWidth) && (metrics.heightPixels >= targetWidth)) {
                sizeLevel = 2;
            }
        }

        switch (sizeLevel) {
        case 2:
            adView = new AdView(this, AdSize.IAB_BANNER, "YOUR_AD_UNIT_ID");
            break;
        case 3:
            adView = new AdView(this, AdSize.IAB_LEADERBOARD, "YOUR_AD_UNIT_ID");
            break;
        default:
            adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
        break;
        }

        adView.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        adLayout.addView(adView);

        // The listener is attached before loadAd, so the first response already reaches
        // onReceiveAd or onFailedToReceiveAd.
        adView.setAdListener(this);
        adView.loadAd(new AdRequest());
    }

    /** アクティビティ生成(メニュー設計) */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Items are shown by their order argument, 2, 3, 4, 7, 8 and 9, which leaves gaps between
        // the groups.
        menu.add(0, editMenuItemId, 2, R.string.menu_edit).setIcon(R.drawable.ic_menu_texteditor_edit);
        menu.add(0, searchMenuItemId, 3, R.string.menu_search_replace).setIcon(R.drawable.ic_menu_search);
        menu.add(0, toolsMenuItemId, 4, R.string.menu_tools).setIcon(R.drawable.ic_menu_texteditor_tool);
        menu.add(0, settingsMenuItemId, 7, R.string.menu_settings).setIcon(R.drawable.ic_menu_settings);
        menu.add(0, helpMenuItemId, 8, R.string.menu_help).setIcon(android.R.drawable.ic_menu_help);
        menu.add(0, exitMenuItemId, 9, R.string.menu_exit).setIcon(R.drawable.ic_menu_exit);
        return true;
    }

    /** アクティビティ破棄 */
    @Override
    protected void onDestroy() {
        // Ad loading is stopped and the reference dropped before the memo is saved.
        if (adView != null) {
            adView.stopLoading();
            adView = null;
        }
        // Unsaved edits are written here unless saveAndExit already ran its save and set
        // exitStateFinishing; a failure is only logged because the screen is going away.
        if (textEditView.isDirty() && exitState != exitStateFinishing) {
            try {
                saveFileContents();
            } catch (Throwable e) {
                Log.e("NeoMemo Free",ErrorFormatter.format(e));
            }
        }
        uiHandler.post(new DelayedEditorTask(this));
        textEditView.destroy();

        // IMEを閉じる
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(textEditView.getWindowToken(), 0);

        if (dataChanged) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }

        super.onDestroy();
    }

    @Override
    public void onDismissScreen(Ad arg0) {
    }

    @Override
    public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
        // Ad results are handed to adResultHandler as a message whose bundle carries isGetSuccess,
        // false here and true in onReceiveAd.
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isGetSuccess", false);
        message.setData(bundle);
        adResultHandler.sendMessage(message);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // Back starts saveAndExit once; while an exit is running or finishing further presses
            // are swallowed. Every other key goes to the default handling.
            if (exitState == exitStateRunning || exitState == exitStateFinishing) {
                // DO NOTHING
            } else {
                saveAndExit(true);
            }
            break;
        default:
            result = super.onKeyDown(keyCode, event);
            break;
        }
        return result;
    }

    @Override
    public void onLeaveApplication(Ad arg0) {
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu history is cleared for every item. An unknown id returns false so the framework
        // continues its normal handling of the item.
        boolean result = true;
        clearMenuHistory();
        switch (item.getItemId()) {
            case editMenuItemId:
                showMenuDialog(editMenuCode);
                break;
            case searchMenuItemId:
                toggleSearchBar();
                break;
            case toolsMenuItemId:
                showMenuDialog(toolsMenuCode);
                break;
            case settingsMenuItemId:
                showMenuDialog(settingsMenuCode);
                break;
            case helpMenuItemId:
                // ヘルプを開く
                startActivity(new Intent(getApplication(), HelpListActivity.class));
                break;
            case exitMenuItemId:
                saveAndExit(true);
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    @Override
    protected void onPause() {
        // The view is suspended and the auto-hide timer stopped whenever the screen leaves the
        // foreground.
        super.onPause();
        textEditView.suspend();
        if (autoHideTimer != null) {
            autoHideTimer.cancel();
            autoHideTimer = null;
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (toast != null && toastPending) {
            toast.cancel();
        }
        boolean result;

        // prepareAction runs before the options menu opens, as it does before every menu dialog.
        textEditView.prepareAction();
        result = super.onPrepareOptionsMenu(menu);

        return result;
    }

    @Override
    public void onPresentScreen(Ad arg0) {
    }

    @Override
    public void onReceiveAd(Ad arg0) {
        // adReceived is set only on success and is not cleared in this class.
        adReceived = true;
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isGetSuccess", true);
        message.setData(bundle);
        adResultHandler.sendMessage(message);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 広告再読込み
        if (adView != null) {
            // The ad is reloaded on restart only while its view is not GONE.
            if (adView.getVisibility() != View.GONE) {
                adView.loadAd(new AdRequest());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Edit flags are cleared before initialize is called with this activity.
        textEditView.clearEditFlags();
        textEditView.initialize(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Unsaved edits are written to the store first, so restoreState can reload the text by
        // file id instead of keeping it in the bundle; saveEditCommand follows the save. A failed
        // save is only logged, and the bundle is still filled.
        if (textEditView.isDirty()) {
            try {
                saveFileContents();
                textEditView.saveEditCommand();
            } catch (Throwable e) {
                Log.e("NeoMemo Free",ErrorFormatter.format(e));
            }
        }

        // The keys written here are the ones onCreate and restoreState read back.
        outState.putString(stateFileIdKey, textEditView.getFileId());
        // 新規メモフラグ
        outState.putBoolean(stateIsNewMemoKey, newMemoFlag);
        // 検索/置換バー表示状態
        LinearLayout searchLayout = (LinearLayout) findViewById(R.id.search_layout);
        // The search bar's state is taken from its visibility, not from searchToggleButton, which
        // may be null.
        outState.putBoolean(stateSearchBarVisibleKey, searchLayout.getVisibility() == View.VISIBLE);
        // IMEロック
        outState.putBoolean(stateImeLockedKey, imeLockButton.isChecked());
        // 検索キーワード
        outState.putString(stateSearchTextKey, textEditView.getSearchKeyword());

        // パターンの区別や正規表現の利用
        outState.putBoolean(stateIsKeywordDistinguishKey, textEditView.isCaseSensitive());
        outState.putBoolean(stateIsKeywordUsingRegexKey, textEditView.isRegexSearch());

        // 置換キーワード
        outState.putString(stateReplaceTextKey, textEditView.getReplaceText());

        // カーソル行
        outState.putInt(stateCursorLineNoIndexKey, textEditView.cursorLine);
        // カーソル文字インデックス
        outState.putInt(stateCursorCharIndexKey, textEditView.cursorCharIndex);

        // 編集コマンド番号
        outState.putInt(stateCurrentCommandNoKey, textEditView.editCommandNo);
        // 直前の保存時の編集コマンド番号
        outState.putInt(stateWhenSavedCommandNoKey, textEditView.editCommandNoWhenSave);
        // テキストが範囲選択された状態か
        outState.putBoolean(stateIsSelectedTextKey, textEditView.selectionActive);
        // 範囲選択開始行番号
        outState.putInt(stateSelectStartLineNoKey, textEditView.selectStartLineNo);
        // 範囲選択開始文字インデックス
        outState.putInt(stateSelectStartIndexKey, textEditView.selectStartCharIndex);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        // The view is suspended, ad loading stopped and the auto-hide timer cancelled before
        // waiting for background work.
        super.onStop();
        textEditView.suspend();
        if (adView != null) {
            adView.stopLoading();
        }
        if (autoHideTimer != null) {
            autoHideTimer.cancel();
            autoHideTimer = null;
        }

        // 処理スレッドの終了を待つ
        workerIdle = true;
        // workerIdle is raised before waiting on searchThread. join is retried after any
        // Throwable, so this returns only once the thread has ended; work posted to uiHandler is
        // not waited for.
        if (searchThread != null) {
            boolean retry = true;
            while (retry) {
                try {
                    searchThread.join();
                    retry = false;
                } catch (Throwable th) {
                    // DO NOTHING
                }
            }
            searchThread = null;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // On gaining focus the layout is reapplied until applyOrientation has seen a measured
        // select button.
        if (hasFocus) {
            if (!windowFocusHandled) {
                applyOrientation(getResources().getConfiguration().orientation);
            }
        } else {
            // On losing focus, topLayout.heightShrunk is copied into lastWindowFocusState and
            // needsRedraw, so the view keeps whether its area was shrunk when focus went away.
            lastWindowFocusState = topLayout.heightShrunk;
            textEditView.needsRedraw = lastWindowFocusState;
        }
        // The paste button is refreshed on every focus change, since the clipboard may have
        // changed while another window had focus.
        pasteButton.setEnabled(textEditView.hasClipboardText());
    }

    @Override
    public void onSearchNextRequested() {
        if (toast != null && toastPending) {
            toast.cancel();
        }
        clearMenuHistory();
        searchNext();
    }

    @Override
    public void onReplacePreviousRequested() {
        if (toast != null && toastPending) {
            toast.cancel();
        }
        clearMenuHistory();
        replacePrevious();
    }

    @Override
    public void onReplaceNextRequested() {
        if (toast != null && toastPending) {
            toast.cancel();
        }
        clearMenuHistory();
        replaceNext();
    }

    @Override
    public void onReplaceAllRequested() {
        if (toast != null && toastPending) {
            toast.cancel();
        }
        clearMenuHistory();
        replaceAll();
    }

    @Override
    public void onToolsMenuRequested() {// ツールメニュー表示
        if (toast != null && toastPending) {
            toast.cancel();
        }
        clearMenuHistory();
        showMenuDialog(toolsMenuCode);
    }

    @Override
    public void onCursorButtonsToggled() {
        if (toast != null && toastPending) {
            toast.cancel();
        }
        clearMenuHistory();
        if (cursorButtonBar.getVisibility() == View.GONE) {
            cursorMoveLockButton.setChecked(false);
            setCursorButtonImages(false);
            cursorButtonBar.setVisibility(View.VISIBLE);
            saveCursorButtonsShown(true);
        } else {
            cursorButtonBar.setVisibility(View.GONE);
            saveCursorButtonsShown(false);
        }
    }

    @Override
    public void onInsertTextMenuRequested() {
        if (toast != null && toastPending) {
            toast.cancel();
        }
        clearMenuHistory();
        showMenuDialog(insertTextCode);
    }

    @Override
    public void onInsertDateRequested() {
        if (toast != null && toastPending) {
            toast.cancel();
        }
        clearMenuHistory();
        insertDate();
    }

    @Override
    public void onInsertTimeRequested() {
        if (toast != null && toastPending) {
            toast.cancel();
        }
        clearMenuHistory();
        insertTime();
    }

    @Override
    public void onToLowerCaseRequested() {
        if (toast != null && toastPending) {
            toast.cancel();
        }
        clearMenuHistory();
        toLowerCaseSelection();
    }

    @Override
    public void onToUpperCaseRequested() {
        if (toast != null && toastPending) {
            toast.cancel();
        }
        clearMenuHistory();
        toUpperCaseSelection();
    }
}
