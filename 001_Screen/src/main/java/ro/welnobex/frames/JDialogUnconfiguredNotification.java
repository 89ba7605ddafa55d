/*
 * Shows a borderless, always-on-top modal notice made of a splash image, with a close icon, a
 * command icon and a "Nu vreau." text label laid over it, and records how it was dismissed. The
 * close icon and the command icon end the whole process at once with status -1. The text label and
 * a click on the splash image only dispose the dialog, setting exit to true or false. A caller
 * that shows it modally reads isExit() after setVisible returns. Hover listeners swap icons or the
 * text color for feedback, and main shows the dialog on its own under the Nimbus look and feel.
 */
package ro.welnobex.frames;

import java.awt.EventQueue;

public class JDialogUnconfiguredNotification 
        extends javax.swing.JDialog {
    
    /**
     * Outcome read through isExit(): dismissConfirmed sets it true and dismissDeclined sets it
     * false. It starts true, so a dialog disposed any other way, for example by a window close
     * request that DISPOSE_ON_CLOSE turns into dispose, still reports true.
     */
    private boolean exit = true;

    /**
     * Creeaza un obiect
     * Configurează interfața utilizator
     */
    public JDialogUnconfiguredNotification(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        
        // Passing null centers the dialog on the screen. This runs after initComponents because
        // centering uses the size that pack() computed there.
        setLocationRelativeTo(null); 
        // se face always on top
        setAlwaysOnTop(true);
        // toFront and repaint are queued on the event thread instead of being called now, so they
        // run only after the constructor returns. A modal setVisible keeps dispatching events, so
        // the queued task still runs while the dialog is up.
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                toFront();
                repaint();
            }
        });        
    }
    
    /**
     * The value only reflects a choice once the dialog has been disposed; before that it returns
     * the initial true.
     */
    public boolean isExit() {
        return exit;
    }
    
    /**
     * Inițializează componentele interfeței utilizator.
     */
    private void initComponents() {

        mainPanel = new javax.swing.JPanel();
        topPanel = new javax.swing.JPanel();
        closeLabel = new javax.swing.JLabel();
        buttonPanel = new javax.swing.JPanel();
        comandaLabel = new javax.swing.JLabel();
        noLabel = new javax.swing.JLabel();
        splashLabel = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Without decorations there is no title bar or system close button, so the dialog is
        // dismissed through the labels wired below.
        setUndecorated(true);
        getContentPane().setLayout(new java.awt.GridBagLayout());

        mainPanel.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(102, 102, 102)));
        mainPanel.setLayout(new java.awt.GridBagLayout());

        topPanel.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        topPanel.setOpaque(false);
        topPanel.setLayout(new java.awt.GridBagLayout());

        // Icon paths are relative, so they are resolved against the process working directory; a
        // missing file yields an empty icon rather than an exception.
        closeLabel.setIcon(new javax.swing.ImageIcon("./images/buttons/x2.png")); // NOI18N
        closeLabel.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        closeLabel.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                exitOnCloseClick(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                unhighlightClose(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                highlightClose(evt);
            }
        });
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        // NORTHEAST anchoring with nonzero weights pushes the close icon into the top-right corner
        // as the overlay panel stretches.
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.1;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        topPanel.add(closeLabel, gridBagConstraints);

        buttonPanel.setOpaque(false);
        buttonPanel.setLayout(new java.awt.GridBagLayout());

        comandaLabel.setIcon(new javax.swing.ImageIcon("./images/buttons/comanda.png")); // NOI18N
        comandaLabel.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        comandaLabel.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                exitOnComandaClick(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                unhighlightComanda(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                highlightComanda(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        buttonPanel.add(comandaLabel, gridBagConstraints);

        noLabel.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        noLabel.setForeground(new java.awt.Color(255, 255, 255));
        noLabel.setText("Nu vreau.");
        noLabel.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        noLabel.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                dismissConfirmed(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                unhighlightNo(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                highlightNo(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        // Command icon in column 0 and this label in column 2 leave column 1 empty. An empty
        // GridBag column gets no width, so the two sit side by side with 5 + 5 = 10 px between
        // them.
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        buttonPanel.add(noLabel, gridBagConstraints);

        // Button row goes in row 1, under the close icon, with 10 px of space below it.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 0);
        topPanel.add(buttonPanel, gridBagConstraints);

        // topPanel and splashLabel both take cell (0,0) spanning 3x3 in mainPanel, so they
        // overlap. topPanel is added first, and Swing paints lower-indexed children on top, so the
        // transparent overlay with its controls is drawn over the image.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.1;
        mainPanel.add(topPanel, gridBagConstraints);

        splashLabel.setIcon(new javax.swing.ImageIcon("./images/splash_configurare.png")); // NOI18N
        splashLabel.addMouseListener(new java.awt.event.MouseAdapter() {
            // mouseClicked, unlike the presses used by the other labels, fires only after a press
            // and release on the same spot.
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                dismissDeclined(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.1;
        mainPanel.add(splashLabel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.1;
        getContentPane().add(mainPanel, gridBagConstraints);

        pack();
    }



    
    /**
     * Apasarea butonului 'X' duce la inchiderea intregii aplicatii
     * 
     * @param evt 
     */
    private void exitOnCloseClick(java.awt.event.MouseEvent evt) {
        // Ends the JVM immediately with status -1 instead of disposing, so no caller gets to read
        // isExit().
        System.exit(-1);
    }
    
    /**
     * Buton has
     * @param evt 
     */
    private void highlightClose(java.awt.event.MouseEvent evt) {
        // Hover icon is swapped in on enter and restored by unhighlightClose on exit; each call
        // loads the image file again.
        closeLabel.setIcon(new javax.swing.ImageIcon("./images/buttons/xh2.png")); // NOI18N
    }
    
    /**
     * Buton nehas
     * @param evt 
     */
    private void unhighlightClose(java.awt.event.MouseEvent evt) {
        closeLabel.setIcon(new javax.swing.ImageIcon("./images/buttons/x2.png")); // NOI18N
    }
    
    /**
     * Confirmarea de a nu configura duce la inchiderea ferestrei de dialog
     * @param evt 
     */
    private void dismissConfirmed(java.awt.event.MouseEvent evt) {
        // The choice is recorded before disposing, so a modal caller blocked in setVisible sees
        // true when it resumes.
        exit = true;
        dispose();
    }
    
    /**
     * Buton has
     * @param evt 
     */
    private void highlightNo(java.awt.event.MouseEvent evt) {
        // Hover changes the text from white to light gray (235,235,235); unhighlightNo restores
        // white.
        noLabel.setForeground(new java.awt.Color( 235, 235, 235 ));
    }
    
    /**
     * Buton nehas 
     * @param evt 
     */
    private void unhighlightNo(java.awt.event.MouseEvent evt) {
        noLabel.setForeground(java.awt.Color.WHITE);
    }
    
    /**
     * Apasarea butonului 'Comanda' duce la iesirea din aplicatie
     * 
     * @param evt 
     */
    private void exitOnComandaClick(java.awt.event.MouseEvent evt) {
        // Like the close icon, this ends the process with status -1, and isExit() is never
        // consulted.
        System.exit(-1);
    }
    
    /**
     * Buton nehas
     * @param evt 
     */
    private void unhighlightComanda(java.awt.event.MouseEvent evt) {
        comandaLabel.setIcon(new javax.swing.ImageIcon("./images/buttons/comanda.png")); // NOI18N
    }
    
    /**
     * Buton has
     * @param evt 
     */
    private void highlightComanda(java.awt.event.MouseEvent evt) {
        // Hover icon; unhighlightComanda puts the normal icon back when the pointer leaves.
        comandaLabel.setIcon(new javax.swing.ImageIcon("./images/buttons/comandah.png")); // NOI18N
    }
    
    /**
     * Click pe imagine: inchide fereastra de dialog, iar isExit() intoarce false
     * 
     * @param evt 
     */
    private  void dismissDeclined(java.awt.event.MouseEvent evt) {
        // This is the only path on which isExit() can report false.
        exit = false;
        dispose();
    }
    
    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        try {
            // Nimbus is applied only if it is installed; otherwise the loop ends without a change
            // and the current look and feel stays.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } 
        catch (ClassNotFoundException ex) {
            // Each failure is logged at SEVERE and startup continues with the current look and
            // feel.
            java.util.logging.Logger.getLogger(JDialogUnconfiguredNotification.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } 
        catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(JDialogUnconfiguredNotification.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } 
        catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(JDialogUnconfiguredNotification.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } 
        catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(JDialogUnconfiguredNotification.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // A new, never-shown JFrame serves as owner, and modal true makes setVisible block
                // until the dialog is disposed.
                JDialogUnconfiguredNotification dialog = new JDialogUnconfiguredNotification(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    // Closing the dialog through the window system ends the process with status 0.
                    // The label paths do not pass through here, because dispose fires
                    // windowClosed, not windowClosing.
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    /**
     * Created in initComponents; the hover handlers use these fields to swap icons and colors.
     */
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JLabel closeLabel;
    private javax.swing.JLabel comandaLabel;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JLabel noLabel;
    private javax.swing.JLabel splashLabel;
    private javax.swing.JPanel topPanel;
}
