/*
 * Declares no methods, so it serves purely as a common type for panels.
 */
package Controls;

public interface ISmartBillPosPanel {
}
