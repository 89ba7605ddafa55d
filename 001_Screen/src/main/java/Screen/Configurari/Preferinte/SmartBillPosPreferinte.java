/*
 * An empty panel, left with no layout manager after construction, that takes mouse presses on
 * itself through a listener that does nothing with them.
 */
package Screen.Configurari.Preferinte;

import Controls.ISmartBillPosPanel;
import Controls.SmartBillPosPanel;

import java.awt.GridBagLayout;

public class SmartBillPosPreferinte extends SmartBillPosPanel implements ISmartBillPosPanel {
    
    public SmartBillPosPreferinte() {
        super();
        initPanel();
        // Runs after initPanel and replaces its GridBagLayout with no layout, so children added
        // later need explicit bounds.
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
