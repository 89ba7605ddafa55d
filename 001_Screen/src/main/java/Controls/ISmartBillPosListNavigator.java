/*
 * Contract for a control that can jump straight to an entry by index.
 */
package Controls;

public interface ISmartBillPosListNavigator {
    
    void navigateToIndex(int tabIndex);
    
}
