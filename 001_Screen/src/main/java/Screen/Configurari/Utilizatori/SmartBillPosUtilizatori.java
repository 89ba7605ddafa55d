/*
 * Shows an empty panel that swallows mouse presses; the constructor sets a GridBagLayout in
 * initPanel, then clearState replaces it with no layout manager, so the panel ends with null
 * layout and no children.
 */
package Screen.Configurari.Utilizatori;

import Controls.ISmartBillPosPanel;
import Controls.SmartBillPosPanel;

import java.awt.GridBagLayout;

public class SmartBillPosUtilizatori extends SmartBillPosPanel implements ISmartBillPosPanel {
    
    public SmartBillPosUtilizatori() {
        super();
        initPanel();
        clearState();
        addMouseListener(
        new java.awt.event.MouseAdapter() {
            @Override
            public void mousePressed(java.awt.event.MouseEvent e) {
                // consume mouse events so they don't propagate to lower level components
            }
        });        
    }
    
    @Override
    public void clearState() {
        setLayout(null);
    }

    private void initPanel() {
        setLayout(new GridBagLayout());
    }
    
}
