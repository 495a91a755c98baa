/* Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting), which is not served; see charts.LineChart. */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
