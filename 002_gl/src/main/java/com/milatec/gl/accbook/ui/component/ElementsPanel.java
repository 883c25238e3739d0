/*
 * Builds a row of input widgets, one per selected query field, and later writes what the user
 * entered back into those QueryField objects. Fields whose data source is remark or summary get
 * free-text boxes. All others get a tree assist picker filtered by the current set year. The
 * widgets are kept in treeInputs in build order, and getQueryFields reads entry i against query
 * field i. selFlag switches the pickers to multi-select and makes their values into a quoted,
 * comma-joined list.
 */
package com.milatec.gl.accbook.ui.component;

import com.milatec.gl.accbook.dto.QueryField;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.Global;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * 类描述：  查询条件面板辅助核算要素查询面板
 *
 */
public class ElementsPanel extends JPanel {

	private static final long serialVersionUID = 339805305478183156L;
	/**
	 * Holds JTextField or FTreeAssistInput entries in the order they were added. It stays null
	 * with the no-argument constructor.
	 */
	private List treeInputs;

	private List queryFields;

	private JTextField remarkTxt = new JTextField();

	private JTextField summaryTxt = new JTextField();

	/**
	 * Shows only a 预算单位 (EN) picker, which is never added to treeInputs.
	 */
	public ElementsPanel() {
		super();
		this.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 10));
		init();

		this.setBorder(BorderFactory.createTitledBorder("查询条件"));
	}

	/**
	 * Read by makeTreeAssistInput, so changing it after construction leaves existing pickers
	 * unchanged.
	 */
	private boolean selFlag = false;

	public void setMulSelFlag(boolean flag){
		selFlag = flag;
	}
	public ElementsPanel(List queryFields,boolean selFlag) {
		super();
		this.queryFields = queryFields;
		this.selFlag = selFlag;
		this.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 10));
		// The first element is checked as a QueryField, and the rest are cast without a check.
		if (queryFields != null && !queryFields.isEmpty() && queryFields.get(0) instanceof QueryField) {
			treeInputs = new ArrayList();
			for (int i = 0; i < queryFields.size(); i++) {
				QueryField field = (QueryField) queryFields.get(i);

				// Only fields that are selected and not yet flagged as source get a widget, and
				// each one is marked source here.
				if (field.isSelected() && !field.isSourceFlag()) {
					field.setSource(true);

					FTreeAssistInput ele = makeTreeAssistInput(field.getDataSource().toUpperCase());

					if(field.getDataSource().equalsIgnoreCase("remark")){
						remarkTxt.setName("remark");
						treeInputs.add(remarkTxt);
					}
					else if(field.getDataSource().equalsIgnoreCase("summary")){
						summaryTxt.setName("summary");
						treeInputs.add(summaryTxt);
					}
					else{
						treeInputs.add(ele);
					}

					JLabel label = new JLabel(""+field.getName());
					label.setHorizontalAlignment(SwingConstants.CENTER);
					this.add(label);
					if(field.getDataSource().equalsIgnoreCase("remark")){
						Dimension dimen = new Dimension(110, 20);
						remarkTxt.setPreferredSize(dimen);
						remarkTxt.setEditable(true);
						this.add(remarkTxt);
					}
					else if(field.getDataSource().equalsIgnoreCase("summary")){
						Dimension dimen = new Dimension(110, 20);
						summaryTxt.setPreferredSize(dimen);
						summaryTxt.setEditable(true);
						this.add(summaryTxt);
					}
					else{
						this.add(ele);
					}

				}
			}
			this.setBorder(BorderFactory.createTitledBorder("查询条件"));
		}
	}

	/**
	 * Scans the inputs in order. A text field reached before the matching picker ends the scan and
	 * its text is returned. Returns null when nothing matches.
	 */
	public String getElementText(String source) {
		FTreeAssistInput input = null;
		for (int i = 0; i < treeInputs.size(); i++) {
			if(treeInputs.get(i) instanceof JTextField)
				return ((JTextField)treeInputs.get(i)).getText();
			input = ((FTreeAssistInput) (treeInputs.get(i)));
			if (input.getSource().equals(source)) {
				return input.getText();
			}
		}
		return null;
	}

	/**
	 * A field counts as filled when its value is non-empty and not the text "null". A filled field
	 * is selected and its data source reset to its id. Remark and summary take the raw text. In
	 * multi-select mode code and value are packed. Otherwise the code is the first space-separated
	 * token, e.g. "1001 Cash" gives 1001. Unfilled fields are deselected.
	 */
	public List getQueryFields() {
		Object value = null;
		FTreeAssistInput input = null;
		QueryField field = null;
		String  text = "";
		if (treeInputs != null && queryFields != null && !queryFields.isEmpty()) {
			for (int i = 0; i < treeInputs.size(); i++) {

				if(treeInputs.get(i) instanceof JTextField){
					text = ((JTextField)treeInputs.get(i)).getText();
					value = text;
				}
				else{
					input = (FTreeAssistInput) (treeInputs.get(i));
					value = input.getValue();
					text = input.getText();
				}

				field = (QueryField) queryFields.get(i);
				if(value != null && !value.equals("") && !value.toString().equals("null") && ( text != null)){
					field.setSelected(true);
					field.setSource(true);
					field.setDataSource(field.getId());

					if(field.getDataSource().equalsIgnoreCase("summary") || field.getDataSource().equalsIgnoreCase("remark")){
						field.setCode(text);
						field.setValue(text);
					}
					else
					{
						if (selFlag) {
							field.setCode(packSelectValue(text));
							field.setValue(packSelectValue(text));
						}else{
							field.setCode(text.split(" ")[0]);
							field.setValue((String)value);
						}
					}
				}
				else {
					field.setSelected(false);
					field.setSource(true);
				}

			}
		}
		return queryFields;
	}

	/**
	 * Keeps the first space-separated token of each ";"-separated part. "001 A;002 B" gives
	 * '001','002', while a single "001 A" gives 001 without quotes. Null or empty input gives "".
	 */
	private String packSelectValue(String text) {
		if(text!=null&&!text.equalsIgnoreCase("")){
			String result = "";
			String[] values = text.split(";");
			if (values.length == 1) {
				return values[0].split(" ")[0];
			}
			for(int i = 0;i < values.length;i ++){
				result += "'"+values[i].split(" ")[0]+"',";
			}
			if (result.indexOf(",") != -1) {
				result = result.substring(0, result.lastIndexOf(","));
			}
			return result;
		}else{
			return "";
		}

	}

	private FTreeAssistInput makeTreeAssistInput(String source) {
		Dimension dimen = new Dimension(110, 20);
		FTreeAssistInput ele = new FTreeAssistInput();
		ele.setTitleVisible(false);
		ele.setPreferredSize(dimen);
		ele.setSource(source);
		// SQL filter fragment for the picker's lookup: rows not deleted and in the current set
		// year. Only source AS also adds the current set id.
		String condition = " and is_deleted=0 and set_year=" + Global.getSetYear();
		if (source.toUpperCase().equals("AS")) {
            condition += " and st_id = '"+ Global.getSetId() + "' ";
        }
		ele.setSearchCondition(condition);
		if (selFlag) {
			ele.setIsCheck(true);
		}
		return ele;
	}

	private void init() {
		add(new JLabel("预算单位"));
		add(makeTreeAssistInput("EN"));
	}

	/**
	 * 功能描述：设置控件的可编辑性
	 *
	 * @param isEditable
	 */
	public void setControlsEditable(boolean isEditable) {
		FTreeAssistInput input = null;
		for (int i = 0; i < treeInputs.size(); i++) {
			input = (FTreeAssistInput) (treeInputs.get(i));
			input.setEnabled(isEditable);
		}
	}


	/**
	 * Returns the live list, not a copy.
	 */
	public List getFtreeAssitList(){
		return treeInputs;
	}
}
