/*
 * Marker type; ReportEntry maps its receipt field through GooglePlayReceipt.
 */
package app.reportqueue;

public interface Receipt { }
