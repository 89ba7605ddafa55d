/*
 * Builds and shows a modal licensing dialog that tells the user whether the free version is still
 * running or has expired, and lets them enter an activation code. The constructor first builds the
 * whole Swing component tree with initComponents. It then picks a state from the day count and
 * calls updateMessages, which fills the text areas and shows or hides the Continue and Exit
 * buttons, before packing and centring the dialog. Typing in the code field enables Activeaza,
 * which passes the code to Common.activateCode. The two static message strings are shared by every
 * instance and are rewritten each time a dialog is built.
 */
package ro.welnobex.frames;

import Dialogs.SmartBillPosDialogInfo;

import Main.SmartBillPos;
import Main.SmartBillPosMainFrame;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URI;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import ro.welnobex.Common;

public class JDialogTrial extends JDialog {

    /**
     * The two state codes read by updateMessages: 0 keeps the trial messages and 1 switches to the
     * expired layout.
     */
    public static final int trialState = 0;
    public static final int expiredState = 1;
    private static final String orderCodeMessage = "<div style=\"font-family:Verdana;font-size:10;text-align:justify\">"
            + "Pentru a comanda codul de activare va rugam sa apasati butonul de 'Comanda cod' sau sa ne contactati pe adresa de email vanzari@shop.example trimitandu-ne datele complete de facturare ale firmei "
            + "dumneavoastra precum si versiunea pentru care doriti activarea (Standard, Profesional, Profesional Plus). Atentie! Codul de activare este valabil doar pentru firma care cumpara programul. "
            + "</div>";
    private static final String notConvincedMessage = "<div style=\"font-family:Verdana;font-size:10;text-align:justify\">"
            + "Nu v-ati convins inca? "
            + "</div>";
    /**
     * Static, so each new dialog overwrites the text left by the previous one; updateMessages sets
     * both before they are read.
     */
    private static String statusMessage;
    private static String activationMessage;
    /**
     * Day count passed to the constructor; the trial message reports 31 minus this value as the
     * days remaining.
     */
    int daysLeft = 0;
    private JButton activateButton;
    private JButton orderButton;
    private JButton continueButton;
    private JButton exitButton;
    private JLabel iconLabel;
    private JLabel codeLabel;
    private JPanel activationPanel;
    private JPanel codeInputPanel;
    private JPanel doubtButtonPanel;
    private JPanel warningPanel;
    private JPanel productPanel;
    private JPanel mainPanel;
    private JPanel exitPanel;
    private JPanel bottomPanel;
    private JPanel messagePanel;
    private JPanel exitSpacerPanel;
    private JPanel buttonPanel;
    private JPanel orderSpacerPanel;
    private JSeparator separator;
    private JTextArea warningArea;
    private JTextArea activationArea;
    private JTextArea doubtArea;
    private JTextField codeField;

    /**
     * The parent must be a SmartBillPosMainFrame, because onActivateClicked casts getParent() to
     * that type and would throw ClassCastException otherwise.
     */
    public JDialogTrial(Frame parent, boolean modal, int nrZile) {
        super(parent, modal);
        // Must run before updateMessages, which writes to activationArea, warningArea and the
        // Continue and Exit buttons created here.
        initComponents();
        // This local variable hides the class constant of the same name, which is why the branch
        // below qualifies the constant with the class name; it starts in the trial state.
        int expiredState = trialState;
        daysLeft = nrZile;
        // Above 30 the expired state is chosen, and 8 to 30 keeps the trial state; for example
        // nrZile 31 gives expired and nrZile 20 gives trial.
        if (daysLeft > 30) {
            expiredState = JDialogTrial.expiredState;
        } else if (daysLeft > 7) {
            expiredState = trialState;
        } else {
            dispose();
        }
        updateMessages(expiredState, nrZile);
        // With DO_NOTHING_ON_CLOSE the title-bar close button has no effect, so the dialog can be
        // left only through Continue, Exit or a successful activation.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        // Packed again after the texts are set so the preferred sizes take the final messages into
        // account.
        pack();
        // Centres the dialog over the parent frame, or on the screen when the parent is null.
        setLocationRelativeTo(parent);
    }

    /**
     * Writes the shared static messages and the button visibility for the chosen state; any value
     * other than the expired code falls through to the trial branch.
     */
    private void updateMessages(int expiredState, int nrZile) {
        switch (expiredState) {
            // Expired layout: Continue is hidden and Exit is shown, so with the close button
            // disabled the user can only activate or quit.
            case JDialogTrial.expiredState:
                statusMessage = "Versiunea gratuita Smart Bill  a expirat! Pentru a comanda o licenta va rugam sa apasati butonul de 'Comanda cod' de mai jos.";
                activationMessage = "Pentru a activa Smart Bill  este nevoie sa cumparati o licenta. Daca aveti deja codul de activare va rugam sa-l introduceti aici: ";
                activationArea.setText(activationMessage);
                continueButton.setVisible(false);
                exitButton.setVisible(true);
                break;
            default:
                // In the trial layout Continue stays visible and Exit is hidden.
                exitButton.setVisible(false);
                statusMessage = "Momentan folositi versiunea gratuita a Smart Bill . ";
                // The constructor sends the trial state only for counts up to 30, so this branch
                // adds the countdown; for example daysLeft 23 gives 31 - 23 = 8 days left.
                if (daysLeft <= 30) {
                    statusMessage += " Mai aveti " + (31 - daysLeft) + " zile pana la expirarea acesteia. ";
                }
                activationMessage = "Pentru a activa Smart Bill  este nevoie sa cumparati o licenta. Daca aveti deja codul de activare va rugam sa-l introduceti aici: ";
                activationArea.setText(activationMessage);
                break;
        }
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // The status line goes into the top warning box, and the activation prompt goes into the
        // product box above.
        warningArea.setText(statusMessage);
    }

    private void initComponents() {

        mainPanel = new JPanel();
        warningPanel = new JPanel();
        warningArea = new JTextArea();
        iconLabel = new JLabel();
        buttonPanel = new JPanel();
        orderButton = new JButton();
        continueButton = new JButton();
        orderSpacerPanel = new JPanel();
        productPanel = new JPanel();
        exitPanel = new JPanel();
        exitButton = new JButton();
        exitSpacerPanel = new JPanel();
        activationPanel = new JPanel();
        codeInputPanel = new JPanel();
        codeLabel = new JLabel();
        codeField = new JTextField();
        activateButton = new JButton();
        messagePanel = new JPanel();
        activationArea = new JTextArea();
        bottomPanel = new JPanel();
        doubtButtonPanel = new JPanel();
        doubtArea = new JTextArea();
        separator = new JSeparator();

        // Set here and again in the constructor; closing the window from the title bar has no
        // effect either way.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Atentie!");
        setModal(true);
        // Axis value 2 is BoxLayout.LINE_AXIS, so the content pane lays out mainPanel along the
        // line direction.
        getContentPane().setLayout(new BoxLayout(getContentPane(), 2));

        // Fixes the preferred size of the main panel at 500 by 500, which sets the size that
        // pack() gives the dialog.
        mainPanel.setPreferredSize(new Dimension(500, 500));
        mainPanel.setLayout(new GridBagLayout());

        warningPanel.setBorder(BorderFactory.createTitledBorder("Atentionare"));
        warningPanel.setLayout(new GridBagLayout());

        warningArea.setEditable(false);
        // Style 0 is Font.PLAIN, used at 10 point for every read-only text area in the dialog.
        warningArea.setFont(new Font("Verdana", 0, 10)); // NOI18N
        // RGB (0,0,1) is practically black.
        warningArea.setForeground(new Color(0, 0, 1));
        warningArea.setLineWrap(true);
        warningArea.setRows(3);
        warningArea.setWrapStyleWord(true);
        warningArea.setAutoscrolls(false);
        // The text areas take no focus, so keyboard focus stays on the code field and the buttons.
        warningArea.setFocusable(false);
        warningArea.setOpaque(false);
        warningArea.setRequestFocusEnabled(false);
        // The text sits in column 1 next to the icon in column 0, and its weightx lets it take the
        // spare width.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        warningPanel.add(warningArea, gridBagConstraints);

        iconLabel.setPreferredSize(new Dimension(64, 64));
        // The icon path is relative, so it is resolved against the process working directory.
        iconLabel.setIcon(new ImageIcon("./images/dialogs/info_64.png"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        warningPanel.add(iconLabel, gridBagConstraints);

        buttonPanel.setOpaque(false);
        buttonPanel.setLayout(new GridBagLayout());

        orderButton.setText("Comanda cod");
        orderButton.setIcon(new ImageIcon("./images/buttons/lock.png"));
        orderButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                onOrderClicked(evt);
            }
        });
        // The order button sits in column 1 of buttonPanel, between the stretching spacer in
        // column 0 and Continue in column 2.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(orderButton, gridBagConstraints);

        continueButton.setText("Continuare");
        continueButton.setIcon(new ImageIcon("./images/buttons/inainte.gif"));
        continueButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                onContinueClicked(evt);
            }
        });
        // Value 2 is SwingConstants.LEFT, which places the Continue text to the left of its arrow
        // icon.
        continueButton.setHorizontalTextPosition(2);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(continueButton, gridBagConstraints);

        orderSpacerPanel.setOpaque(false);

        // The only weighted cell in the row, so it absorbs extra width and pushes both buttons to
        // the right edge.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(orderSpacerPanel, gridBagConstraints);

        // The button row goes under the warning text in column 1, leaving the icon alone in column
        // 0.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.1;
        warningPanel.add(buttonPanel, gridBagConstraints);

        // mainPanel stacks three boxes in rows 0, 1 and 2: the warning, product activation and
        // bottom panels.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.1;
        gridBagConstraints.insets = new Insets(10, 25, 10, 25);
        mainPanel.add(warningPanel, gridBagConstraints);

        productPanel.setBorder(BorderFactory.createTitledBorder("Activare produs"));
        productPanel.setLayout(new GridBagLayout());

        exitPanel.setLayout(new GridBagLayout());

        exitButton.setText("Iesire din aplicatie");
        exitButton.setIcon(new ImageIcon("./images/buttons/ico_iesire.png"));
        exitButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                onExitClicked(evt);
            }
        });
        // Exit sits in column 1; the weighted spacer added to column 0 pushes it to the right.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        exitPanel.add(exitButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.1;
        exitPanel.add(exitSpacerPanel, gridBagConstraints);

        // Inside productPanel the rows are the message in row 0, the code entry in row 1 and the
        // exit row in row 2.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        productPanel.add(exitPanel, gridBagConstraints);

        activationPanel.setLayout(new GridBagLayout());

        // Axis 2 is LINE_AXIS; this panel gets no children here and sits in row 2 below the code
        // field.
        codeInputPanel.setLayout(new BoxLayout(codeInputPanel, 2));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        activationPanel.add(codeInputPanel, gridBagConstraints);

        // The label goes in row 1, column 0, with the field beside it in column 1 and the
        // Activeaza button two rows lower in row 4.
        codeLabel.setText("Cod activare");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        activationPanel.add(codeLabel, gridBagConstraints);

        // The 14 columns set only the preferred width of the field, not a limit on the length of
        // the code.
        codeField.setColumns(14);
        // keyTyped is used rather than a document listener, so the button state is recomputed once
        // for each typed character.
        codeField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                onCodeKeyTyped(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        activationPanel.add(codeField, gridBagConstraints);

        activateButton.setText("Activeaza");
        // Starts disabled and is enabled only by onCodeKeyTyped, so an empty code cannot be
        // submitted with the button.
        activateButton.setEnabled(false);
        activateButton.setIcon(new ImageIcon("./images/buttons/key.gif"));
        activateButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                onActivateClicked(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        activationPanel.add(activateButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        productPanel.add(activationPanel, gridBagConstraints);

        messagePanel.setLayout(new GridBagLayout());

        activationArea.setEditable(false);
        activationArea.setFont(new Font("Verdana", 0, 10)); // NOI18N
        activationArea.setForeground(new Color(0, 0, 1));
        activationArea.setLineWrap(true);
        activationArea.setRows(3);
        // Placeholder only; updateMessages replaces this text in both states before the dialog is
        // shown.
        activationArea.setText("Pentru a activa Smart Bill 2009 este nevoie sa cumparati o licenta. Daca aveti deja codul de activare va rugam sa-l introduceti aici: "); // NOI18N
        activationArea.setWrapStyleWord(true);
        activationArea.setAutoscrolls(false);
        activationArea.setFocusable(false);
        activationArea.setOpaque(false);
        activationArea.setRequestFocusEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        messagePanel.add(activationArea, gridBagConstraints);

        // The message panel goes in row 0 of productPanel, above the code entry row.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        productPanel.add(messagePanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.1;
        gridBagConstraints.insets = new Insets(10, 25, 10, 25);
        mainPanel.add(productPanel, gridBagConstraints);

        bottomPanel.setLayout(new GridBagLayout());

        // This panel receives no children here; it occupies row 2 of bottomPanel.
        doubtButtonPanel.setLayout(new GridBagLayout());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        bottomPanel.add(doubtButtonPanel, gridBagConstraints);

        // Line wrap is not turned on for this area, unlike the other two, so the question stays on
        // a single row.
        doubtArea.setEditable(false);
        doubtArea.setFont(new Font("Verdana", 0, 10)); // NOI18N
        doubtArea.setForeground(new Color(0, 0, 1));
        doubtArea.setRows(1);
        doubtArea.setText("Aveti inca indoieli ca Smart Bill este solutia potrivita pentru Dvs?"); // NOI18N
        doubtArea.setWrapStyleWord(true);
        doubtArea.setAutoscrolls(false);
        doubtArea.setFocusable(false);
        doubtArea.setOpaque(false);
        doubtArea.setRequestFocusEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        bottomPanel.add(doubtArea, gridBagConstraints);

        separator.setForeground(new Color(204, 204, 204));
        separator.setEnabled(false);
        // No gridx or gridy is set, so GridBagLayout places the separator using its RELATIVE
        // defaults.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.1;
        bottomPanel.add(separator, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.1;
        gridBagConstraints.insets = new Insets(10, 25, 10, 25);
        mainPanel.add(bottomPanel, gridBagConstraints);

        getContentPane().add(mainPanel);

        // This first pack sizes the tree before any messages are set; the constructor packs again
        // afterwards.
        pack();
    }

    /**
     * The code is upper-cased and trimmed before it is checked, so case differences and
     * surrounding spaces are ignored. On success this dialog is disposed and an info dialog is
     * built from resource-bundle strings. On failure nothing happens here and the dialog stays
     * open for another attempt.
     */
    private void onActivateClicked(ActionEvent evt) {
        if (Common.activateCode((SmartBillPosMainFrame) getParent(), codeField.getText().toUpperCase().trim())) {
            dispose();
            new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.SUCCES, false, (SmartBillPosMainFrame) getParent(),
                    SmartBillPos.resourceBundle.getString("SMBP.err_info_title_salvare_firma"),
                    SmartBillPos.resourceBundle.getString("SMBP.succes_activare"),
                    "", SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
        }
    }

    private void onOrderClicked(ActionEvent evt) {
    }

    /**
     * Ends the whole JVM with status 0, not just this dialog; it is the only way out in the
     * expired state without a valid code.
     */
    private void onExitClicked(ActionEvent evt) {
        System.exit(0);
    }

    /**
     * Closes only this dialog and returns control to the caller, which then carries on running the
     * application.
     */
    private void onContinueClicked(ActionEvent evt) {
        this.dispose();
    }

    /**
     * Recomputes the Activeaza state from the text the field holds at the moment the key event
     * fires.
     */
    private void onCodeKeyTyped(KeyEvent evt) {
        activateButton.setEnabled(!codeField.getText().isEmpty());
    }

    private void openBrowser(String url) {
        if (Desktop.isDesktopSupported()) {
            Desktop desktop = Desktop.getDesktop();

            if (desktop.isSupported(Desktop.Action.BROWSE)) {
                try {
                    URI uri = new URI(url);
                    desktop.browse(uri);
                } catch (Exception ex) {
                    StringWriter sw = new StringWriter();
                    PrintWriter pw = new PrintWriter(sw);
                    ex.printStackTrace(pw);
                    System.err.println("Error " + sw.toString());
                }
            }
        }
    }
}
