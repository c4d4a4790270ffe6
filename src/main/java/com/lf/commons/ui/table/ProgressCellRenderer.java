package com.lf.commons.ui.table;

import com.lf.commons.core.Messages;
import com.lf.commons.laf.LookAndFeelState;
import com.lf.commons.table.DisplayTextProvider;
import com.lf.commons.util.StringUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.beans.Beans;
import java.math.BigDecimal;
import java.util.logging.Level;

import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**	Table cell renderer for numbers showing a progressbar.
*/
public class ProgressCellRenderer extends JPanel implements DisplayTextProvider, TableCellRenderer
{	private JProgressBar bar = new JProgressBar();
	private String tooltipPattern = null;
	private Color[] foregroundThresholds = null;
	private Color[] backgroundThresholds = null;

	/** Standard constructor.
	 */
	public ProgressCellRenderer()
	{	super();
		// At design time the bar is left unconfigured and not added.
		if( Beans.isDesignTime() ) return;
		UIDefaults defaults = UIManager.getDefaults();
		this.setBackground(defaults.getColor("Table.background"));
		super.setOpaque(true);
		super.setLayout(new BorderLayout(0,0));
		bar.setBorderPainted(false);
		bar.setStringPainted(true);
		bar.setOpaque(true);
		// Default preferred bar width is 70 pixels; the height stays that of the bar.
		this.setBarWidth(70);
		super.add(BorderLayout.CENTER, bar);
	} // public ProgressCellRenderer()

	/** Returns the {@link JProgressBar}.
		@return	progressBar
	 */
	public JProgressBar getBar()
	{	return bar;
	} // public JProgressBar getBar()

	/** Sets the width of the bar.
		@param	width
	 */
	public void setBarWidth(int width)
	{	Dimension d = bar.getPreferredSize();
		bar.setPreferredSize(new Dimension(width, d.height));
	} // public void setBarWidth(int width)

	/** Sets the tooltip string.
		@param	pattern
	 */
	public void setTooltipPattern(String pattern)
	{	this.tooltipPattern = pattern;
	} // public void setTooltipPattern(String pattern)

	/** Sets the colors for a threshold.
		@param	threshold
		@param	foreground
		@param	background
	 */
	public void setThresholdColors(int threshold, Color foreground, Color background)
	{	if( threshold < 0 || threshold > 100 ) throw new IllegalArgumentException("Parameter threshold must be between 0 and 100");
		if( foreground == null || background == null ) throw new NullPointerException();
		// Both arrays have 101 slots, one per percent from 0 to 100.
		if( foregroundThresholds == null )
		{	foregroundThresholds = new Color[101];
			backgroundThresholds = new Color[101];
		}
		// Fills from threshold up to 100, so later calls with higher thresholds override upper
		// ranges; e.g. 50 then 80 gives colors for 50 to 79 and 80 to 100.
		for(int i=threshold;i<foregroundThresholds.length;i++)
		{	foregroundThresholds[i] = foreground;
			backgroundThresholds[i] = background;
		}
	} // public void setThresholdColors(int threshold, Color foreground, Color background)

	// Override superclass' method.
	@Override
	public Component getTableCellRendererComponent(final JTable table, Object val, boolean isSelected, boolean hasFocus, int row, int column)
	{	UIDefaults defaults = UIManager.getDefaults();
		final Color rowBg = defaults.getColor("Table.background");
		Color selBg = defaults.getColor("Table.selectionBackground");
		if( LookAndFeelState.getInstance().isSelectedColorsEnabled() )
		{	selBg = UIManager.getColor("Table[Enabled+Selected].textBackground");
		}
		Color actBg = (isSelected ? selBg : rowBg);
		Integer value = null;
		// Values may arrive as Integer, Double or BigDecimal
		if( val instanceof Integer )
		{	value = (Integer)val;
		} else if( val instanceof Double )
		{	value = (int)Math.floor(((Double)val).doubleValue());
		} else if( val instanceof BigDecimal)
		{	value = ((BigDecimal)val).intValue();
		}
		if( value != null )
		{	bar.setValue(value.intValue());
			if( tooltipPattern != null )
			{	super.setToolTipText(StringUtils.replace(tooltipPattern, "(%value%)", String.valueOf(value)));
			}
			// Threshold colors apply only to values 0 to 100; others keep the bar's current
			// foreground.
			if( foregroundThresholds != null && value>=0 && value<=100)
			{	bar.setForeground(foregroundThresholds[value.intValue()]);
			}
		} else
		{	if( val != null )
			{	String classDetails = val.getClass().getName();
				// Unsupported types are logged and render with the bar hidden.
				Messages.log(Level.CONFIG, "Unknown progress value "+String.valueOf(val)+" class="+classDetails);
			}
			super.setToolTipText(null);
		}
		bar.setBackground(actBg);
		this.setBackground(actBg);
		bar.setVisible(value!=null);
		return this;
	} // public Component getTableCellRendererComponent(final JTable table, Object val, boolean isSelected, boolean hasFocus, int row, int column)

	// Override superclass' method.
	@Override
	public String getDisplayText(Object val, int row, int column, Component component)
	{	Integer value = null;
		// Values may arrive as Integer, Double or BigDecimal
		if( val instanceof Integer )
		{	value = (Integer)val;
		} else if( val instanceof Double )
		{	value = (int)Math.floor(((Double)val).doubleValue());
		} else if( val instanceof BigDecimal)
		{	value = ((BigDecimal)val).intValue();
		}
		if( value != null )
		{	return String.valueOf(value)+" %";
		}
		return "";
	}
} // public class ProgressCellRenderer extends JPanel implements DisplayTextProvider, TableCellRenderer
