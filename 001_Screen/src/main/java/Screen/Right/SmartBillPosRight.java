/*
 * Builds the right-hand side of the main frame: a tab panel whose tab buttons sit across the top
 * and an on-screen keyboard placed beneath them. The constructor only wires a mouse listener.
 * layoutPanel must then be called with the panel size, because it is what creates, sizes and adds
 * the keyboard, so the keyboard field stays null until then. Sizes come from skin properties, and
 * vertical ones are measured against the height left below the tab buttons.
 */
package Screen.Right;

import Controls.ISmartBillPosPanel;
import Controls.SmartBillPosTabPanel;

import Main.SmartBillPos;
import Main.SmartBillPosMainFrame;

import Screen.Right.Keyboard.SmartBillPosKeyboard;

import TorveNix.TorveNix;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * 该类由键盘和工具按钮组成
 * 工具按钮实际上就是tab按钮
 * 选中第一个tab时显示键盘，否则隐藏键盘
 */
public class SmartBillPosRight extends SmartBillPosTabPanel implements ISmartBillPosPanel {

    SmartBillPosKeyboard keyboard = null;

    SmartBillPosMainFrame mainFrame;

    public SmartBillPosRight(SmartBillPosMainFrame mainFrame) {
        super();
        this.mainFrame = mainFrame;
        initLayout();
        this.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // Any press first closes the frame's info dialogs, and then the keyboard is shown
                // only when tab index 0 is selected.
                mainFrame.closeInfoDialogs();
                if (getCrtSelTab() == 0) {
                    keyboard.setVisible(true);
                } else {
                    keyboard.setVisible(false);
                }
            }
        });
    }

    /**
     * 当背景色进行改变时，需要遍历其中的控件，将其背景色也改变
     */
    @Override
    public void setBackground(Color c) {
        super.setBackground(c);
        // getComponents returns direct children only, so the new color reaches the keyboard but
        // not components nested inside it.
        Component[] components = this.getComponents();
        for (Component component : components) {
            component.setBackground(c);
        }
    }

    public SmartBillPosKeyboard getKeyboard() {
        return keyboard;
    }

    public void layoutPanel(int width, int height) {
        this.setPreferredSize(new Dimension(width, height));
        this.setSize(width, height);
        // A null layout means the keyboard is placed purely by the setBounds call below.
        this.setLayout(null);
        int buttonHeight = TorveNix
                .parseWindowSize((String) SmartBillPos.propertySkin.getValue("panelTabButton", "buttonHeight", "10%"),
                        "height", this);
        int keyboardWidth = TorveNix
                .parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelKeyboard", "width", "10%"), width);
        // Vertical values use height minus buttonHeight as their base: with height 600 and
        // buttonHeight 60, percentages apply to 540.
        int keyboardHeight = TorveNix
                .parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelKeyboard", "height", "10%"),
                        height - buttonHeight);
        int keyboardTop = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin
                        .getValue("panelKeyboard", "PadTop", "0%"),
                height - buttonHeight);
        int keyboardBottom = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin
                        .getValue("panelKeyboard", "PadBottom", "0%"),
                height - buttonHeight);
        int keyboardLeft = TorveNix
                .parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelKeyboard", "PadLeft", "0%"), width);
        int keyboardRight = TorveNix
                .parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelKeyboard", "PadRight", "0%"), width);

        // Padding is taken out of the size, for example a width of 360 with left and right padding
        // of 20 each gives 320.
        keyboardWidth = keyboardWidth - keyboardLeft - keyboardRight;
        keyboardHeight = keyboardHeight - keyboardTop - keyboardBottom;
        this.keyboard = new SmartBillPosKeyboard(mainFrame);
        keyboard.setPreferredSize(new Dimension(keyboardWidth, keyboardHeight));
        keyboard.setSize(keyboardWidth, keyboardHeight);
        // 键盘位于tab按钮下方
        keyboard.setBounds(keyboardLeft, keyboardTop + buttonHeight, keyboardWidth, keyboardHeight);
        keyboard.setPreferredSize(
                new Dimension(keyboardWidth, keyboardHeight));
        keyboard.setMinimumSize(
                new Dimension(keyboardWidth, keyboardHeight));
        // The top padding is one gap; the tab button row is already skipped by the bounds above.
        keyboard.setPadding(Padding.tabGap, Padding.tabGap, Padding.tabGap, Padding.tabGap);
        // Runs only after bounds, sizes and padding have been set.
        keyboard.initLayout();
        add(keyboard);
    }

    public void setKeyboardVisible(boolean b){
        // This changes the keyboard's active state; its visibility is switched separately by the
        // tab press handler.
        keyboard.setActive(b);
    }

    private void initLayout() {

    }
}
