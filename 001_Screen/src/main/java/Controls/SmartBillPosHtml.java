/*
 * Panel holding a read-only JTextPane that renders HTML. setContent shows a string and keeps it,
 * so that reload can render the same content again.
 */
package Controls;

import java.awt.BorderLayout;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class SmartBillPosHtml extends JPanel implements HyperlinkListener
{
    JTextPane textPane = new JTextPane();
    String url = "";
    String content = "";

    /**
     * The pane fills the whole panel through BorderLayout, and the panel starts at the given size.
     */
    public SmartBillPosHtml(int w, int h)
    {
        initLayout();

        setLayout(new BorderLayout());
        add(textPane, BorderLayout.CENTER);

        textPane.setContentType("text/html");
        textPane.setEditable(false);

        setSize(w, h);

        setVisible(true);
    }

    /**
     * The string is stored as well as shown, so that reload can pass it back through setContent.
     */
    public void setContent(String strContent)
    {
        content = strContent;
        textPane.setText(strContent);
    }

    public void reload(){
        setContent(content);
    }

    public void loadCurrentUrl()
    {
        loadUrl(url);
    }

    public void loadUrl(String url)
    {
    }

    @Override
    public void hyperlinkUpdate(HyperlinkEvent he)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    private void initLayout()
    {
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 400, Short.MAX_VALUE));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 300, Short.MAX_VALUE));
    }
}
