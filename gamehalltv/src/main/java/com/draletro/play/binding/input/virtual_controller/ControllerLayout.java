/*
 * Builds the on-screen gamepad elements of a VirtualController and saves or restores each
 * element's configuration. applyLayout reads the app preferences and the static fields
 * defaultLayoutEnabled, layoutMode and offsetStep. It then rebuilds elementLayouts through
 * initLayouts and adds one of three sets: an icon layout placed from table offsets, a proportional
 * layout sized from screen percentages, or only an L3/R3 pair. Buttons made by createDigitalButton
 * and the d-pad set and clear bits in the controller's ControllerState and send an input packet
 * after each change. saveLayout and loadLayout store and read each element's JSON under its
 * elementId in the "OSC" preferences, so loadLayout affects only elements the controller already
 * holds.
 */
package com.draletro.play.binding.input.virtual_controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.draletro.play.R;
import com.draletro.play.binding.input.InputManager2;
import com.draletro.play.preferences.AppPreferences;
import com.limelight.LimeLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so the mode, offset step and layout table are shared by every caller in
 * the process.
 */
public class ControllerLayout {
    /**
     * These evaluate to 9 and 13 (9.9 and 13.2 truncated). Both are later passed to percentOf as
     * percentages of screen width and height, not as pixels.
     */
    private static final int buttonWidthPercent = percentOf(30, 33);
    private static final int buttonHeightPercent = percentOf(40, 33);
    /**
     * Mode 1 selects icon slot 1 and offset slots 7 and 8.
     */
    private static int layoutMode = 1;
    private static int defaultElementSize = 70;
    /**
     * Read on every applyLayout call. True selects the icon layout and false the proportional one,
     * but the onlyL3R3 preference overrides both.
     */
    public static boolean defaultLayoutEnabled = true;
    //控制元素默认布局，按元素编号存储：0~2为各档位的图标资源，其后为各档位的偏移量等参数
    public static Map<Integer, int[]> elementLayouts = new HashMap<>();

    /**
     * Read only by initLayouts, so a change shows at the next applyLayout, which rebuilds the
     * arrays each time.
     */
    public static int offsetStep = 20;

    /**
     * Returns num * percent / 100 computed in float and truncated toward zero. percent may exceed
     * 100 or be negative, as the layout offsets are. Example: percentOf(13, 1920) = 249 (249.6
     * truncated) and percentOf(-30, 50) = -15.
     */
    private static int percentOf(int percent, int num) {
        // Dividing num by 100 in float before multiplying keeps num * percent out of int
        // arithmetic, so a large product cannot overflow an int.
        float rebuff = ((float) num / 100.0f);
        return (int) ((rebuff) * percent);
    }

    /**
     * id and controlId go straight to the stick. The icon layout passes the background and
     * foreground drawable ids, and the proportional layout passes -1 for both.
     */
    private static AnalogStick createLeftAnalogStick(final VirtualController controller, Context context, int id, int controlId) {
        return new LeftAnalogStick(controller, context, id, controlId);
    }

    /**
     * Builds a button that sets and clears bits in the shared controller state and sends a packet
     * after every change.
     */
    private static DigitalButton createDigitalButton(int buttonId, final int buttonFlag, final int longClickButtonFlag, int virtualOnId, String text, int iconId, final VirtualController controller, Context context) {
        // buttonId and virtualOnId go to the constructor unchanged. The icon layout passes null
        // text with a drawable id, while the proportional and L3/R3 layouts pass a label with -1
        // as iconId.
        DigitalButton button = new DigitalButton(controller, buttonId, virtualOnId, context);
        button.setText(text);
        button.setIcon(iconId);
        // onClick sets buttonFlag and onLongClick sets longClickButtonFlag, while onRelease clears
        // both, so no bit from this button stays set after release. Every call shown passes 0 as
        // longClickButtonFlag, so a long click only resends the current state. Only the click
        // vibrates.
        button.addDigitalButtonListener(new DigitalButton.DigitalButtonListener() {
            @Override
            public void onClick() {
                InputManager2.getInstance().vibrate(20);
                // OR-ing keeps the bits of other held buttons, so several buttons can be down at
                // once. Every listener built here writes the state object returned by the same
                // controller.
                controller.getControllerState().buttonFlags |= buttonFlag;
                controller.sendControllerInputPacket();
            }

            @Override
            public void onLongClick() {
                controller.getControllerState().buttonFlags |= longClickButtonFlag;
                controller.sendControllerInputPacket();
            }

            @Override
            public void onRelease() {
                VirtualController.ControllerState controllerState = controller.getControllerState();
                controllerState.buttonFlags &= ~buttonFlag;
                controllerState.buttonFlags &= ~longClickButtonFlag;
                controller.sendControllerInputPacket();
            }
        });
        return button;
    }

    /**
     * Sets text and icon the same way as createDigitalButton but registers no listener here. Every
     * call passes 0 as buttonId.
     */
    private static DigitalButton createLeftTrigger(int buttonId, String text, int iconId, VirtualController controller, Context context) {
        DigitalButton leftTriggerButton = new LeftTrigger(controller, buttonId, context);
        leftTriggerButton.setText(text);
        leftTriggerButton.setIcon(iconId);
        return leftTriggerButton;
    }

    /**
     * Keys 1 to 4 are A, B, X and Y, keys 5 to 8 the d-pad directions, 9 to 12 LB, RB, LT and RT,
     * 13 and 14 Start and Select, 15 to 18 the stick images and 19 help. applyLayout reads the
     * arrays by these numbers.
     */
    public static void initLayouts() {
        // Each array holds 16 entries whose meaning is fixed by resolveIconIndex, so changing the
        // length or slot order here shifts every mode that reads it. Terms using offsetStep are
        // evaluated when this method runs. Example for A in mode 1: icon slot 1 is
        // controller_a_uia, Y slot 7 is 105 + 20 = 125 and X slot 8 is -30.
        int[] buttonA = new int[]{R.drawable.controller_a, R.drawable.controller_a_uia, R.drawable.controller_a_uib,
                75, 0, 75 + offsetStep, 0,
                105 + offsetStep, -30, 105 + offsetStep, -30, 50, 70, 70, 1000, 1000};
        // B in mode 1: Y slot 7 is 30 + 20 = 50 and X slot 8 is 45. Both are added to the right
        // centre, so B sits right of and below it.
        int[] buttonB = new int[]{R.drawable.controller_b, R.drawable.controller_b_uia, R.drawable.controller_b_uib,
                0, 0, offsetStep, 75,
                30 + offsetStep, 45, 30 + offsetStep, 45, 50, 70, 70, 1000, 1000};
        // X's horizontal value is subtracted in applyLayout. So the mode 1 value 105 puts X left
        // of the right centre, while B's 45 puts B to the right.
        int[] buttonX = new int[]{R.drawable.controller_x, R.drawable.controller_x_uia, R.drawable.controller_x_uib,
                0, 0, offsetStep, 75,
                30 + offsetStep, 105, 30 + offsetStep, 105, 50, 70, 70, 1000, 1000};
        // Y's vertical value is subtracted while A's is added. So in modes 0 to 2, raising
        // offsetStep moves A, B, X and Y down by the same amount: Y's subtracted 45 - offsetStep
        // falls as A's added 105 + offsetStep rises.
        int[] buttonY = new int[]{R.drawable.controller_y, R.drawable.controller_y_uia, R.drawable.controller_y_uib,
                75, 0, 75 - offsetStep, 0,
                45 - offsetStep, -30, 45 - offsetStep, -30, 50, 70, 70, 1000, 1000};
        // up's vertical value is subtracted and down's is added, so offsetStep moves all four
        // d-pad buttons down together. In mode 2, up's slot 9 is 60 - 20 - 80 = -40, which after
        // subtraction places up 0.4 half icon heights below the left centre.
        int[] up = new int[]{R.drawable.controller_up, R.drawable.controller_up_uia, R.drawable.controller_up_uib,
                60, 0, 60 - offsetStep, 0,
                85 - offsetStep, 60, 60 - offsetStep - 80, 240, 50, 70, 70, 1000, 1000};
        int[] down = new int[]{R.drawable.controller_down, R.drawable.controller_down_uia, R.drawable.controller_down_uib,
                60, 0, offsetStep + 60, 0,
                offsetStep + 145, 60, offsetStep + 60 + 80, 240, 50, 70, 70, 1000, 1000};
        // Left's horizontal value is subtracted in applyLayout. A positive entry here moves it
        // left and a negative one moves it right.
        int[] left = new int[]{R.drawable.controller_left, R.drawable.controller_left_uia, R.drawable.controller_left_uib,
                0, 0, offsetStep + 0, 50,
                offsetStep + 30, 55, offsetStep + 0 + 80, -190, 50, 70, 70, 1000, 1000};
        // Right's horizontal value is added. In mode 1, slot 8 = 175 puts it 1.75 half icon widths
        // right of the left centre.
        int[] right = new int[]{R.drawable.controller_right, R.drawable.controller_right_uia, R.drawable.controller_right_uib,
                75, 0, offsetStep + 0, 70,
                offsetStep + 30, 175, offsetStep + 0 + 80, 290, 50, 70, 70, 1000, 1000};
        // LB's vertical value is subtracted. Mode 1 slot 7 = 155 lifts LB 1.55 half icon heights
        // above the left centre, and slot 8 = 120 shifts it right.
        int[] l1 = new int[]{R.drawable.controller_l1, R.drawable.controller_l1_uia, R.drawable.controller_l1_uib,
                150, 0, 140, 0,
                155, 120, 155, 120, 50, 70, 70, 1000, 1000};
        // LT uses a zero horizontal offset in modes 1 and 2, so it stays over the left centre's x.
        int[] l2 = new int[]{R.drawable.controller_l2, R.drawable.controller_l2_uia, R.drawable.controller_l2_uib,
                250, 0, 250, 0,
                180, 0, 180, 0, 50, 70, 70, 1000, 1000};
        // RB's horizontal value is added, so the mode 1 value -120 places it left of the right
        // centre, mirroring LB's 120.
        int[] r1 = new int[]{R.drawable.controller_r1, R.drawable.controller_r1_uia, R.drawable.controller_r1_uib,
                160, 0, 150, 0,
                155, -120, 155, -120, 50, 70, 70, 1000, 1000};
        int[] r2 = new int[]{R.drawable.controller_r2, R.drawable.controller_r2_uia, R.drawable.controller_r2_uib,
                250, 0, 250, 0,
                180, 0, 180, 0, 50, 70, 70, 1000, 1000};
        // In mode 1, Start and Select both add a vertical -320, which lifts them 3.2 half icon
        // heights above their centres. Select is anchored to the left centre and Start to the
        // right.
        int[] start = new int[]{R.drawable.controller_start, R.drawable.controller_start_uia, R.drawable.controller_start_uib,
                -250, -120, -250, -120,
                -320, 0, -320, 0, 50, 70, 70, 1000, 1000};
        int[] select = new int[]{R.drawable.controller_select, R.drawable.controller_select_uia, R.drawable.controller_select_uib,
                -250, 120, -250, 120,
                -320, 0, -320, 0, 50, 70, 70, 1000, 1000};
        // Key 16 supplies the left stick's position. In mode 1 it adds 60 and 50, moving the stick
        // right of and below the left centre.
        int[] stickFg = new int[]{R.drawable.controller_joystick_fg, R.drawable.controller_joystick_fg_uia, R.drawable.controller_joystick_fg_uib,
                200, 100, 200, 100,
                50, 60, 50, 20, 50, 70, 70, 1000, 1000};
        // Key 18 supplies the right stick's position. Its horizontal value is subtracted, so mode
        // 1's 280 puts the stick 2.8 half icon widths left of the right centre.
        int[] stickFgC = new int[]{R.drawable.controller_joystick_fg, R.drawable.controller_joystick_fg_c_uia, R.drawable.controller_joystick_fg_c_uib,
                200, 100, 200, 100,
                100, 280, 100, 280, 50, 70, 70, 1000, 1000};
        // applyLayout reads only the icon slots of keys 15 and 17. The offsets in these two arrays
        // are never used for placement.
        int[] stickBg = new int[]{R.drawable.controller_joystick_bg, R.drawable.controller_joystick_bg_uia, R.drawable.joystick_bg_big,
                200, 100, 200, 100,
                100, -100, 100, -100, 50, 70, 70, 1000, 1000};
        int[] stickBgC = new int[]{R.drawable.controller_joystick_bg, R.drawable.controller_joystick_bg_uia, R.drawable.controller_joystick_bg_uib,
                200, 100, 200, 100,
                100, -100, 100, -100, 50, 70, 70, 1000, 1000};

        // The same drawable fills all three icon slots, so the help icon does not change between
        // modes 0, 1, 2 and 4.
        int[] help = new int[]{R.drawable.helpb, R.drawable.helpb, R.drawable.helpb,
                -250, 120, -250, 120,
                40, 0, 40, 0, 50, 70, 70, 1000, 1000};
        elementLayouts.put(1, buttonA);
        elementLayouts.put(2, buttonB);
        elementLayouts.put(3, buttonX);
        elementLayouts.put(4, buttonY);
        elementLayouts.put(5, up);
        elementLayouts.put(6, down);
        elementLayouts.put(7, left);
        elementLayouts.put(8, right);
        elementLayouts.put(9, l1);
        elementLayouts.put(10, r1);
        elementLayouts.put(11, l2);
        elementLayouts.put(12, r2);
        elementLayouts.put(13, start);
        elementLayouts.put(14, select);
        // Each key is distinct, so the order of these puts has no effect. Keys 15 and 17 hold the
        // backgrounds and 16 and 18 the foregrounds.
        elementLayouts.put(16, stickFg);
        elementLayouts.put(18, stickFgC);
        elementLayouts.put(15, stickBg);
        elementLayouts.put(17, stickBgC);
        elementLayouts.put(19, help);
    }

    /**
     * The mode takes effect at the next applyLayout. resolveIconIndex handles modes 0 to 4.
     */
    public static void setLayoutMode(int layoutState) {
        // Stored as is. Only applyLayout reads it, through resolveIconIndex.
        layoutMode = layoutState;
    }

    /**
     * Adds the elements of one of three layouts. The L3/R3 pair is used when onlyL3R3 is set,
     * otherwise the icon layout when defaultLayoutEnabled is true, otherwise the proportional
     * layout. All positions are pixel values computed from the display metrics at the time of the
     * call.
     */
    public static void applyLayout(VirtualController controller, Context context) {
        // Metrics are read once per call. After a size change, elements keep the old pixel
        // positions until applyLayout runs again.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Preferences are read again on every call, so a change to onlyL3R3 shows at the next
        // apply.
        AppPreferences preferences = AppPreferences.readPreferences(context);
        // The map is rebuilt on every apply so the arrays pick up the current offsetStep. put
        // replaces the previous array under each key, so keys 1 to 19 always exist for the reads
        // below.
        initLayouts();
        // onlyL3R3 takes precedence over defaultLayoutEnabled. When it is set, only the L3 and R3
        // buttons are added and neither full layout is built.
        if (!preferences.onlyL3R3) {
            if (defaultLayoutEnabled) {
                //以单位像素定义控件大小，和控件位置。
                int layout = layoutMode;
                //各元素当前档位的图标资源
                int aIconId = elementLayouts.get(1)[resolveIconIndex(layout, 1)];
                // Every icon read uses slot kind 1, so all elements switch icon set together when
                // layoutMode changes.
                int bIconId = elementLayouts.get(2)[resolveIconIndex(layout, 1)];
                int xIconId = elementLayouts.get(3)[resolveIconIndex(layout, 1)];
                int yIconId = elementLayouts.get(4)[resolveIconIndex(layout, 1)];
                int upIconId = elementLayouts.get(5)[resolveIconIndex(layout, 1)];
                int downIconId = elementLayouts.get(6)[resolveIconIndex(layout, 1)];
                int leftIconId = elementLayouts.get(7)[resolveIconIndex(layout, 1)];
                int rightIconId = elementLayouts.get(8)[resolveIconIndex(layout, 1)];
                int lbIconId = elementLayouts.get(9)[resolveIconIndex(layout, 1)];
                int rbIconId = elementLayouts.get(10)[resolveIconIndex(layout, 1)];
                int ltIconId = elementLayouts.get(11)[resolveIconIndex(layout, 1)];
                int rtIconId = elementLayouts.get(12)[resolveIconIndex(layout, 1)];
                int startIconId = elementLayouts.get(13)[resolveIconIndex(layout, 1)];
                int selectIconId = elementLayouts.get(14)[resolveIconIndex(layout, 1)];
                int leftStickBgIconId = elementLayouts.get(15)[resolveIconIndex(layout, 1)];
                int leftStickFgIconId = elementLayouts.get(16)[resolveIconIndex(layout, 1)];
                int rightStickBgIconId = elementLayouts.get(17)[resolveIconIndex(layout, 1)];
                int rightStickFgIconId = elementLayouts.get(18)[resolveIconIndex(layout, 1)];
                int helpIconId = elementLayouts.get(19)[resolveIconIndex(layout, 1)];

                // The intrinsic size of the A drawable sets the offset unit for every element
                // placed below, not just for A.
                Drawable aDrawable = context.getResources().getDrawable(aIconId);
                percentOf(50, context.getResources().getDrawable(helpIconId).getIntrinsicHeight());
                percentOf(50, metrics.widthPixels);
                percentOf(65, metrics.heightPixels);
                //左侧控件基准点：屏幕宽度*13%，屏幕高度*65%
                int leftCenterX = percentOf(13, metrics.widthPixels);
                // Both centres share the 65% height, so the left and right clusters are vertically
                // aligned. On 1920x1080 the left centre is (249, 702) and the right is (1632,
                // 702).
                int leftCenterY = percentOf(65, metrics.heightPixels);
                //右侧控件基准点：屏幕宽度*85%，屏幕高度*65%
                int rightCenterX = percentOf(85, metrics.widthPixels);
                int rightCenterY = percentOf(65, metrics.heightPixels);

                //偏移量以A键图标宽、高的一半为单位，换算成像素
                int onePointWidthPixels = percentOf(50, aDrawable.getIntrinsicWidth());
                // An offset of 100 moves one half icon and 200 one full icon. With a 100 px A icon
                // the unit is 50, so offset 125 becomes percentOf(125, 50) = 62 px.
                int onePointHeightPixels = percentOf(50, aDrawable.getIntrinsicHeight());

                // Slot kind 2 feeds vertical and kind 3 horizontal offsets. Whether an offset is
                // added or subtracted is decided per element in the addElementWithIcon calls, not
                // in the table.
                int button_A_OffsetY = elementLayouts.get(1)[resolveIconIndex(layout, 2)];
                int button_B_OffsetY = elementLayouts.get(2)[resolveIconIndex(layout, 2)];
                int button_X_OffsetY = elementLayouts.get(3)[resolveIconIndex(layout, 2)];
                int button_Y_OffsetY = elementLayouts.get(4)[resolveIconIndex(layout, 2)];

                int button_A_OffsetX = elementLayouts.get(1)[resolveIconIndex(layout, 3)];
                int button_B_OffsetX = elementLayouts.get(2)[resolveIconIndex(layout, 3)];
                int button_X_OffsetX = elementLayouts.get(3)[resolveIconIndex(layout, 3)];
                int button_Y_OffsetX = elementLayouts.get(4)[resolveIconIndex(layout, 3)];

                int button_Up_OffsetY = elementLayouts.get(5)[resolveIconIndex(layout, 2)];
                int button_Down_OffsetY = elementLayouts.get(6)[resolveIconIndex(layout, 2)];
                int button_Left_OffsetY = elementLayouts.get(7)[resolveIconIndex(layout, 2)];
                int button_Right_OffsetY = elementLayouts.get(8)[resolveIconIndex(layout, 2)];
                int button_LB_OffsetY = elementLayouts.get(9)[resolveIconIndex(layout, 2)];
                int button_RB_OffsetY = elementLayouts.get(10)[resolveIconIndex(layout, 2)];
                int button_LT_OffsetY = elementLayouts.get(11)[resolveIconIndex(layout, 2)];
                int button_RT_OffsetY = elementLayouts.get(12)[resolveIconIndex(layout, 2)];
                int button_Start_OffsetY = elementLayouts.get(13)[resolveIconIndex(layout, 2)];
                int button_Select_OffsetY = elementLayouts.get(14)[resolveIconIndex(layout, 2)];

                int button_Start_OffsetX = elementLayouts.get(13)[resolveIconIndex(layout, 3)];
                int button_Select_OffsetX = elementLayouts.get(14)[resolveIconIndex(layout, 3)];
                int button_LB_OffsetX = elementLayouts.get(9)[resolveIconIndex(layout, 3)];
                int button_LT_OffsetX = elementLayouts.get(11)[resolveIconIndex(layout, 3)];
                int button_RB_OffsetX = elementLayouts.get(10)[resolveIconIndex(layout, 3)];
                int button_RT_OffsetX = elementLayouts.get(12)[resolveIconIndex(layout, 3)];
                int button_Up_OffsetX = elementLayouts.get(5)[resolveIconIndex(layout, 3)];
                int button_Down_OffsetX = elementLayouts.get(6)[resolveIconIndex(layout, 3)];
                int button_Left_OffsetX = elementLayouts.get(7)[resolveIconIndex(layout, 3)];
                int button_Right_OffsetX = elementLayouts.get(8)[resolveIconIndex(layout, 3)];

                int stickFg_OffsetY = elementLayouts.get(16)[resolveIconIndex(layout, 2)];
                int stickFg_OffsetX = elementLayouts.get(16)[resolveIconIndex(layout, 3)];
                // Logged at warning level on every icon-layout apply.
                LimeLog.warning("stickIconFg_Width_Percent" + stickFg_OffsetX + "stickIconFg_Heigh_Percent" + stickFg_OffsetY);

                int stickFgC_OffsetY = elementLayouts.get(18)[resolveIconIndex(layout, 2)];
                int stickFgC_OffsetX = elementLayouts.get(18)[resolveIconIndex(layout, 3)];

                int button_Help_OffsetX = elementLayouts.get(19)[resolveIconIndex(layout, 3)];
                int button_Help_OffsetY = elementLayouts.get(19)[resolveIconIndex(layout, 2)];

                //左侧：方向键、LT、LB、左摇杆、BACK
                controller.addElementWithIcon(createDigitalButton(1, 2, 0, 1, null, downIconId, controller, context), leftCenterX + percentOf(button_Down_OffsetX, onePointWidthPixels), leftCenterY + percentOf(button_Down_OffsetY, onePointHeightPixels), downIconId, 0.5f);
                controller.addElementWithIcon(createDigitalButton(1, 8, 0, 1, null, rightIconId, controller, context), leftCenterX + percentOf(button_Right_OffsetX, onePointWidthPixels), leftCenterY + percentOf(button_Right_OffsetY, onePointHeightPixels), rightIconId, 0.5f);
                // Left subtracts its horizontal offset and up subtracts its vertical one. So a
                // positive table value moves left leftwards and up upwards.
                controller.addElementWithIcon(createDigitalButton(1, 4, 0, 1, null, leftIconId, controller, context), leftCenterX - percentOf(button_Left_OffsetX, onePointWidthPixels), leftCenterY + percentOf(button_Left_OffsetY, onePointHeightPixels), leftIconId, 0.5f);
                controller.addElementWithIcon(createDigitalButton(1, 1, 0, 1, null, upIconId, controller, context), leftCenterX + percentOf(button_Up_OffsetX, onePointWidthPixels), leftCenterY - percentOf(button_Up_OffsetY, onePointHeightPixels), upIconId, 0.5f);
                // LT and LB subtract their vertical offsets, which places positive values above
                // the left centre. LT comes from createLeftTrigger, so no bit flag is passed for
                // it here.
                controller.addElementWithIcon(createLeftTrigger(0, null, ltIconId, controller, context), leftCenterX + percentOf(button_LT_OffsetX, onePointWidthPixels), leftCenterY - percentOf(button_LT_OffsetY, onePointHeightPixels), ltIconId, 0.5f);
                controller.addElementWithIcon(createDigitalButton(4, 256, 0, 1, null, lbIconId, controller, context), leftCenterX + percentOf(button_LB_OffsetX, onePointWidthPixels), leftCenterY - percentOf(button_LB_OffsetY, onePointHeightPixels), lbIconId, 0.5f);
                // The left stick is positioned by the stickFg offsets (key 16) but is drawn with
                // the background icon (key 15). The right stick likewise uses keys 18 and 17.
                controller.addElementWithIcon(createLeftAnalogStick(controller, context, leftStickBgIconId, leftStickFgIconId), leftCenterX + percentOf(stickFg_OffsetX, onePointWidthPixels), leftCenterY + percentOf(stickFg_OffsetY, onePointHeightPixels), leftStickBgIconId, 0.5f);
                // The right stick subtracts its horizontal offset, unlike the left stick, which
                // adds it.
                controller.addElementWithIcon(createRightAnalogStick(controller, context, rightStickBgIconId, rightStickFgIconId), rightCenterX - percentOf(stickFgC_OffsetX, onePointWidthPixels), rightCenterY + percentOf(stickFgC_OffsetY, onePointHeightPixels), rightStickBgIconId, 0.5f);
                // Select sets bit 32, the same bit BACK sets in the proportional layout. It passes
                // virtualOnId 2, and Start passes 3.
                controller.addElementWithIcon(createDigitalButton(10, 32, 0, 2, null, selectIconId, controller, context), leftCenterX + percentOf(button_Select_OffsetX, onePointWidthPixels), leftCenterY + percentOf(button_Select_OffsetY, onePointHeightPixels), selectIconId, 0.5f);
                //右侧：A、B、X、Y、RT、RB、START
                controller.addElementWithIcon(createDigitalButton(6, 4096, 0, 1, null, aIconId, controller, context), rightCenterX + percentOf(button_A_OffsetX, onePointWidthPixels), rightCenterY + percentOf(button_A_OffsetY, onePointHeightPixels), aIconId, 0.5f);
                controller.addElementWithIcon(createDigitalButton(7, 8192, 0, 1, null, bIconId, controller, context), rightCenterX + percentOf(button_B_OffsetX, onePointWidthPixels), rightCenterY + percentOf(button_B_OffsetY, onePointHeightPixels), bIconId, 0.5f);
                // X subtracts its horizontal offset. With the same 100 px icon, the mode 1 value
                // 105 gives 1632 - 52 = 1580.
                controller.addElementWithIcon(createDigitalButton(8, 16384, 0, 1, null, xIconId, controller, context), rightCenterX - percentOf(button_X_OffsetX, onePointWidthPixels), rightCenterY + percentOf(button_X_OffsetY, onePointHeightPixels), xIconId, 0.5f);
                // -32768 is 0x8000 read as a signed 16-bit value.
                controller.addElementWithIcon(createDigitalButton(9, -32768, 0, 1, null, yIconId, controller, context), rightCenterX + percentOf(button_Y_OffsetX, onePointWidthPixels), rightCenterY - percentOf(button_Y_OffsetY, onePointHeightPixels), yIconId, 0.5f);
                // RT, like LT, is built by a trigger factory with buttonId 0 and no listener set
                // here. Its vertical offset is subtracted.
                controller.addElementWithIcon(createRightTrigger(0, null, rtIconId, controller, context), rightCenterX + percentOf(button_RT_OffsetX, onePointWidthPixels), rightCenterY - percentOf(button_RT_OffsetY, onePointHeightPixels), rtIconId, 0.5f);
                // RB subtracts its vertical offset and adds its horizontal one.
                controller.addElementWithIcon(createDigitalButton(5, 512, 0, 1, null, rbIconId, controller, context), rightCenterX + percentOf(button_RB_OffsetX, onePointWidthPixels), rightCenterY - percentOf(button_RB_OffsetY, onePointHeightPixels), rbIconId, 0.5f);
                // Start is anchored to the right centre with the same offsets that Select uses
                // from the left centre.
                controller.addElementWithIcon(createDigitalButton(11, 16, 0, 3, null, startIconId, controller, context), rightCenterX + percentOf(button_Start_OffsetX, onePointWidthPixels), rightCenterY + percentOf(button_Start_OffsetY, onePointHeightPixels), startIconId, 0.5f);
            } else {
                //以比例来定义控件大小，和控件位置
                controller.addElement(createDigitalPad(controller, context), percentOf(5, metrics.widthPixels), percentOf(5, metrics.heightPixels),
                        percentOf(30, metrics.widthPixels), percentOf(40, metrics.heightPixels));
                // The face buttons sit on a 3x3 grid starting at (65% W, 5% H). Each cell is
                // buttonWidthPercent of the width by buttonHeightPercent of the height. Row 0
                // holds LT, Y and RT, row 1 holds X and B with the middle empty, and row 2 holds
                // LB, A and RB. On 1920x1080 a cell is 172x140 px starting at (1248, 54), so A
                // lands at (1420, 334).
                controller.addElement(createDigitalButton(6, 4096, 0, 1, "A", -1, controller, context), percentOf(65, metrics.widthPixels) + percentOf(buttonWidthPercent, metrics.widthPixels), percentOf(5, metrics.heightPixels) + 2 * percentOf(buttonHeightPercent, metrics.heightPixels),
                        percentOf(buttonWidthPercent, metrics.widthPixels), percentOf(buttonHeightPercent, metrics.heightPixels));
                // B is column 2, row 1: (1592, 194) on 1920x1080.
                controller.addElement(createDigitalButton(7, 8192, 0, 1, "B", -1, controller, context), percentOf(65, metrics.widthPixels) + 2 * percentOf(buttonWidthPercent, metrics.widthPixels), percentOf(5, metrics.heightPixels) + percentOf(buttonHeightPercent, metrics.heightPixels),
                        percentOf(buttonWidthPercent, metrics.widthPixels), percentOf(buttonHeightPercent, metrics.heightPixels));
                // X is column 0, row 1: (1248, 194) on 1920x1080.
                controller.addElement(createDigitalButton(8, 16384, 0, 1, "X", -1, controller, context), percentOf(65, metrics.widthPixels), percentOf(5, metrics.heightPixels) + percentOf(buttonHeightPercent, metrics.heightPixels),
                        percentOf(buttonWidthPercent, metrics.widthPixels), percentOf(buttonHeightPercent, metrics.heightPixels));
                // Y is column 1, row 0: (1420, 54) on 1920x1080.
                controller.addElement(createDigitalButton(9, -32768, 0, 1, "Y", -1, controller, context), percentOf(65, metrics.widthPixels) + percentOf(buttonWidthPercent, metrics.widthPixels), percentOf(5, metrics.heightPixels),
                        percentOf(buttonWidthPercent, metrics.widthPixels), percentOf(buttonHeightPercent, metrics.heightPixels));
                // LT fills column 0, row 0 at (1248, 54). Its text label stands in for an icon
                // because iconId is -1.
                controller.addElement(createLeftTrigger(0, "LT", -1, controller, context), percentOf(65, metrics.widthPixels), percentOf(5, metrics.heightPixels),
                        percentOf(buttonWidthPercent, metrics.widthPixels), percentOf(buttonHeightPercent, metrics.heightPixels));
                // RT fills column 2, row 0 at (1592, 54).
                controller.addElement(createRightTrigger(0, "RT", -1, controller, context), percentOf(65, metrics.widthPixels) + 2 * percentOf(buttonWidthPercent, metrics.widthPixels), percentOf(5, metrics.heightPixels),
                        percentOf(buttonWidthPercent, metrics.widthPixels), percentOf(buttonHeightPercent, metrics.heightPixels));
                // LB fills column 0, row 2 at (1248, 334).
                controller.addElement(createDigitalButton(4, 256, 0, 1, "LB", -1, controller, context), percentOf(65, metrics.widthPixels), percentOf(5, metrics.heightPixels) + 2 * percentOf(buttonHeightPercent, metrics.heightPixels),
                        percentOf(buttonWidthPercent, metrics.widthPixels), percentOf(buttonHeightPercent, metrics.heightPixels));
                // RB fills column 2, row 2 at (1592, 334). The grid's right edge is 1248 + 3 * 172
                // = 1764 px.
                controller.addElement(createDigitalButton(5, 512, 0, 1, "RB", -1, controller, context), percentOf(65, metrics.widthPixels) + 2 * percentOf(buttonWidthPercent, metrics.widthPixels), percentOf(5, metrics.heightPixels) + 2 * percentOf(buttonHeightPercent, metrics.heightPixels),
                        percentOf(buttonWidthPercent, metrics.widthPixels), percentOf(buttonHeightPercent, metrics.heightPixels));
                // Each stick spans 40% of the width and the lower half of the height. The left one
                // starts at 5% of the width and the right one at 55%.
                controller.addElement(createLeftAnalogStick(controller, context, -1, -1), percentOf(5, metrics.widthPixels), percentOf(50, metrics.heightPixels),
                        percentOf(40, metrics.widthPixels), percentOf(50, metrics.heightPixels));
                // Both sticks get -1 for both ids, so unlike the icon layout they receive no
                // drawable ids.
                controller.addElement(createRightAnalogStick(controller, context, -1, -1), percentOf(55, metrics.widthPixels), percentOf(50, metrics.heightPixels),
                        percentOf(40, metrics.widthPixels), percentOf(50, metrics.heightPixels));
                // BACK and START are each 10% by 10% of the screen and sit side by side at 40% and
                // 50% of the width, 90% down.
                controller.addElement(createDigitalButton(10, 32, 0, 2, "BACK", -1, controller, context), percentOf(40, metrics.widthPixels), percentOf(90, metrics.heightPixels),
                        percentOf(10, metrics.widthPixels), percentOf(10, metrics.heightPixels));
                // START begins where BACK's 10% width ends, at 960 px on a 1920 px screen.
                controller.addElement(createDigitalButton(11, 16, 0, 3, "START", -1, controller, context), percentOf(40, metrics.widthPixels) + percentOf(10, metrics.widthPixels), percentOf(90, metrics.heightPixels),
                        percentOf(10, metrics.widthPixels), percentOf(10, metrics.heightPixels));
            }
        } else {
            //只显示L3、R3按键
            controller.addElement(createDigitalButton(14, 64, 0, 1, "L3", -1, controller, context), percentOf(2, metrics.widthPixels),
                    percentOf(80, metrics.heightPixels), percentOf(buttonWidthPercent, metrics.widthPixels),
                    percentOf(buttonHeightPercent, metrics.heightPixels));
            // L3 is placed at 2% and R3 at 89% of the width. With a 9% width, R3 ends at 98%.
            controller.addElement(createDigitalButton(15, 128, 0, 1, "R3", -1, controller, context), percentOf(89, metrics.widthPixels),
                    percentOf(80, metrics.heightPixels), percentOf(buttonWidthPercent, metrics.widthPixels),
                    percentOf(buttonHeightPercent, metrics.heightPixels));
        }
    }

    /**
     * Maps a layout mode and a slot kind to an index into an elementLayouts array. Slot kind 1 is
     * the icon, 2 is the value read as the Y offset and 3 is the value read as the X offset. Mode
     * 0 uses indices 0/5/6, mode 1 uses 1/7/8, mode 2 uses 2/9/10 and mode 4 uses 2/15/14. Mode 3
     * matches slot kinds 0, 1 and 2 to 11, 12 and 13. Any mode or slot kind not listed yields
     * index 0.
     */
    private static int resolveIconIndex(int layoutIndex, int positionIndex) {
        // Starting at 0 is what sends unmatched modes and slot kinds to index 0, which in every
        // array is the mode 0 icon.
        int index = 0;
        switch (layoutIndex) {
            case 1:
                switch (positionIndex) {
                    case 1:
                        index = 1;
                        break;
                    case 2:
                        index = 7;
                        break;
                    case 3:
                        index = 8;
                        break;
                }
                break;
            case 2:
                switch (positionIndex) {
                    case 1:
                        index = 2;
                        break;
                    case 2:
                        index = 9;
                        break;
                    case 3:
                        index = 10;
                        break;
                }
                break;
            case 3:
                switch (positionIndex) {
                    case 0:
                        index = 11;
                        break;
                    case 1:
                        index = 12;
                        break;
                    case 2:
                        index = 13;
                        break;
                }
                break;
            // Mode 4 shares icon slot 2 with mode 2 but reads its offsets from the tail slots. The
            // horizontal value comes from 14 and the vertical from 15, the reverse of the order in
            // the other modes.
            case 4:
                switch (positionIndex) {
                    case 1:
                        index = 2;
                        break;
                    case 2:
                        index = 15;
                        break;
                    case 3:
                        index = 14;
                        break;
                }
                break;
            // Mode 0 sets index 0 for the icon explicitly, the same value the default would give.
            case 0:
                switch (positionIndex) {
                    case 1:
                        index = 0;
                        break;
                    case 2:
                        index = 5;
                        break;
                    case 3:
                        index = 6;
                        break;
                }
                break;
        }
        return index;
    }
    /**
     * Mirrors createLeftAnalogStick with a RightAnalogStick. The icon layout passes the drawables
     * of keys 17 and 18 here.
     */
    private static AnalogStick createRightAnalogStick(VirtualController controller, Context context, int id, int controlId) {
        return new RightAnalogStick(controller, context, id, controlId);
    }

    /**
     * Same as createLeftTrigger but builds a RightTrigger. Every call passes buttonId 0.
     */
    private static DigitalButton createRightTrigger(int buttonId, String text, int iconId, VirtualController controller, Context context) {
        DigitalButton rightTriggerButton = new RightTrigger(controller, buttonId, context);
        rightTriggerButton.setText(text);
        rightTriggerButton.setIcon(iconId);
        return rightTriggerButton;
    }

    /**
     * Stores each element's JSON configuration in the private "OSC" preferences, keyed by its
     * elementId as a string, so elements sharing an elementId overwrite each other. An element
     * whose configuration throws JSONException is skipped and the rest are still written. apply()
     * writes in the background.
     */
    public static void saveLayout(VirtualController controller, Context context) {
        // The file name "OSC" and the string key form must match loadLayout, which reads the same
        // entries back.
        SharedPreferences sharedPreferences = context.getSharedPreferences("OSC", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Only elements currently in the controller are written. Entries for elementIds no longer
        // present stay in the file.
        for (VirtualControllerElement element : controller.getElements()) {
            String oscId = "" + element.elementId;
            try {
                editor.putString(oscId, element.getConfiguration().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // apply() updates the in-memory preferences at once, so a loadLayout right after sees the
        // new values before the disk write finishes.
        editor.apply();
    }

    /**
     * Reads back what saveLayout stored, by elementId. An element with no stored entry is left
     * untouched. An entry that fails to parse or load is removed so later loads do not hit it
     * again.
     */
    public static void loadLayout(VirtualController controller, Context context) {
        // Reads from the same in-memory preferences that saveLayout updates.
        SharedPreferences sharedPreferences = context.getSharedPreferences("OSC", Context.MODE_PRIVATE);
        // Only elements already added to the controller are restored, so this must run after the
        // layout that creates them. A stored entry whose id matches no element is ignored.
        for (VirtualControllerElement element : controller.getElements()) {
            String oscId = "" + element.elementId;
            // The null default marks an id that was never saved. That element is skipped and keeps
            // the position its layout gave it.
            String perf = sharedPreferences.getString(oscId, null);
            if (perf != null) {
                try {
                    // Only JSONException is caught here. Any unchecked exception from
                    // loadConfiguration leaves the loop and the method.
                    element.loadConfiguration(new JSONObject(perf));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Each bad entry is removed with its own edit and apply, and the loop carries
                    // on with the next element.
                    sharedPreferences.edit().remove(oscId).apply();
                }
            }
        }
    }

    /**
     * Builds the d-pad, which only the proportional layout uses. Its listener turns DigitalPad
     * direction bits into the same button bits the icon layout's separate direction buttons set.
     */
    private static DigitalPad createDigitalPad(final VirtualController controller, Context context) {
        DigitalPad digitalPad = new DigitalPad(controller, context);
        digitalPad.addDigitalPadListener(new DigitalPad.DigitalPadListener() {
            @Override
            public void onDirectionChange(int direction) {
                VirtualController.ControllerState controllerState = controller.getControllerState();
                // Zero means released: all four direction bits are cleared and one packet is sent.
                if (direction == 0) {
                    //松开时清除左、右、上、下方向键
                    controllerState.buttonFlags &= ~4;
                    controllerState.buttonFlags &= ~8;
                    controllerState.buttonFlags &= ~1;
                    controllerState.buttonFlags &= ~2;
                    controller.sendControllerInputPacket();
                } else {
                    //方向位：1左 4右 2上 8下，映射为按键位：4左 8右 1上 2下
                    if ((direction & 1) > 0) {
                        // A nonzero direction only ORs bits in, so a bit set earlier stays set
                        // until a later direction 0 clears it. Direction 3 (left and up) sets 4 |
                        // 1 = 5.
                        controllerState.buttonFlags |= 4;
                    }
                    if ((direction & 4) > 0) {
                        controllerState.buttonFlags |= 8;
                    }
                    if ((direction & 2) > 0) {
                        controllerState.buttonFlags |= 1;
                    }
                    if ((direction & 8) > 0) {
                        controllerState.buttonFlags |= 2;
                    }
                    // One packet is sent after all four checks, so a diagonal arrives as a single
                    // state change.
                    controller.sendControllerInputPacket();
                }
            }

        });
        return digitalPad;
    }
}
