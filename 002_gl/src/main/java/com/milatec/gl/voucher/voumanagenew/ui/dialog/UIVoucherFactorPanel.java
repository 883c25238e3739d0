/*
 * A modal dialog that collects the auxiliary accounting items for one account on a voucher line.
 * createCOAPanel builds one tree-assist input per factor element of the account. The vouhold
 * element gets a plain text field instead. Each tree is registered in controls under its lowercase
 * element code and in treeList in creation order. Focus, tree-button and OK-button listeners call
 * getTreeRelation, which narrows a tree's search condition from the values already picked in its
 * controlling trees. setData fills the trees from the caller's map, and sure validates every tree
 * and writes the results back into that same map before disposing.
 */
package com.milatec.gl.voucher.voumanagenew.ui.dialog;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.coa.dto.CoaDetailDto;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.server.relation.ibs.IRelation;
import com.milatec.gl.core.server.voucher.dto.GLVoucherFactorDTO;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.RelationUtil;
import com.milatec.gl.voucher.voumanage.ui.panel.util.VoucherUILogic;
import com.milatec.gl.voucher.voumanagenew.ui.GTreeAssistInput;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.Global;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * 科目辅助核算录入界面
 */

@SuppressWarnings("serial")
public class UIVoucherFactorPanel extends JDialog {

	/**
	 * Element service, used to check whether a picked value resolves to a stored record and, in
	 * sure, to fill in code and name.
	 */
	protected IElementService eleService = (IElementService) BusinessFactory
			.getElementService();

	/**
	 * Only read in getTreeRelation, for the bookset parameter that turns linkage on.
	 */
	protected IBooksetService bookset = (IBooksetService) BusinessFactory.getOuterIBooksetService();

	private JPanel activePanel = new JPanel(new RowPreferedLayout(1)); // 总颜板容器

	private FTextField vouInput = new FTextField("凭证字段");

	private GTreeAssistInput ftreeAssInput = null;

	private JPanel contentPanel = new JPanel(new BorderLayout()); // 总颜板容器

	protected JButton btnSure = new JButton("确定(S)"); // 保存

	protected JButton btnCancel = new JButton("取消(Q)"); // 撤销

	private ASElementDto asDTO = null;

	/**
	 * Keyed by lowercase element code; setData finds its targets here and getTreeRelation scans it
	 * for controlling values.
	 */
	private Map controls = new HashMap(); // 所有的控件

	/**
	 * Tree inputs in creation order; initListener reads the first and last entries, so the account
	 * must have at least one non-vouhold element.
	 */
	private List treeList = new ArrayList(); // 所有的树控件

	/**
	 * The caller's map as given to setData; sure clears and refills this same object, so setData
	 * must run before OK is pressed.
	 */
	private Map factorMap = null;

	/**
	 * Points at the element being built during createCOAPanel; the listener classes read its code
	 * when they are constructed.
	 */
	private CoaDetailDto element = null;

	/**
	 * This outer field is only set at declaration, so every focus listener starts with count 1.
	 */
	private int count = 1;

	/**
	 * Cleared by setData and by a failed getTreeRelation so that the next focus gain skips
	 * linkage; focusGained sets it back to true.
	 */
	private boolean effect = true;

    /**
	 * 构造方法
     */
    public UIVoucherFactorPanel(ASElementDto asDTO) {
        // Modal dialog owned by the main frame, so callers block until it is disposed.
        super(Global.mainFrame, "明细科目录入", true);
        this.asDTO = asDTO;

        createPanel();
        initListener();
    }

	/**
     * 初始化所有的控件
     */
    private void createPanel() {

        Dimension size = new Dimension(330,400);
        setSize(size);
		// 会计科目信息
		JLabel dtlSubsName = new JLabel("[当前会计科目]："+asDTO.getChr_code()+" "+asDTO.getChr_name());
		JPanel panel_basicInfo = new JPanel(new RowPreferedLayout(10));
		panel_basicInfo.add(dtlSubsName, new TableConstraints(1, 8));
		panel_basicInfo.setBorder(BorderFactory.createTitledBorder("基本信息"));
		// 放到主容器中
		contentPanel.add(panel_basicInfo, BorderLayout.NORTH);

        // 其他控件的加载
		createCOAPanel();

		// 下方的按钮容器
		JPanel buttonPanel = new JPanel();
		// The button row has 20 columns: a 4-column spacer, then 6 each for OK and Cancel.
		final int windowWidth = 20;
		final int buttonWidth = 6;
		buttonPanel.setLayout(new RowPreferedLayout(windowWidth));
		buttonPanel.add(new JLabel(), new TableConstraints(1, 4));
		buttonPanel.add(btnSure, new TableConstraints(1, buttonWidth));
		buttonPanel.add(btnCancel, new TableConstraints(1, buttonWidth));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));

		// 主容器
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(contentPanel, BorderLayout.CENTER);
        panel.add(buttonPanel, BorderLayout.SOUTH);
		getContentPane().add(panel);
		// 居中显示
		BookUIUtil.setToScreenCenter(this);
	}

	/**
	 * 加载各种不同的控件
	 */
	private void createCOAPanel() {
		// 正中明细信息
		List jcxxList = asDTO.getFator();
		int size = jcxxList.size();
		String searchCondition = "";

		for (int i = 0; i < size; i++) {
			// 要素列表
			element = (CoaDetailDto) jcxxList.get(i);

            // 凭证字段的特别处理
			if ("vouhold".equals(element.getEleCode().toLowerCase())) {
				// 更新凭证字段选择器
				activePanel.add(vouInput, new TableConstraints(1, 1));
			} else {
				// Reset per element so a level limit from the previous element does not carry
				// over.
				searchCondition = "";
				// 树控件
				ftreeAssInput = new GTreeAssistInput();
				ftreeAssInput.setTitle(element.getEleName());
				ftreeAssInput.setSource(element.getEleCode());

                // 不显示编码
				if ("SM".equalsIgnoreCase(element
						.getEleCode())) {
					// For the SM element only names are shown, not codes.
					ftreeAssInput.setIsCodeShow(false);
				}

                // 不按已有数据设置值, 只能选择叶子节点
				ftreeAssInput.setIsSetValueByExistingData(false);
				ftreeAssInput.setOnlyLeafCanBeSelected(true);
				ftreeAssInput.setEditable(true);

                // 明细科目约束控制
				if (element.getLevelNum() > 0 && element.getLevelNum() < 6) {
					// levelNum 1 to 5 caps the selectable levels, e.g. 3 yields " and level_num >
					// 0 and level_num <= 3". -2 allows non-leaf nodes. Any other value keeps
					// leaf-only selection with no level limit.
					searchCondition = new StringBuffer().append(" and level_num > 0 and level_num <= ")
							.append(element.getLevelNum()).toString();
                }
                // 流入流出控制
                else if (element.getLevelNum() == -2) {
                    ftreeAssInput.setOnlyLeafCanBeSelected(false);
                }

				// The key is lowercased so that setData and sure, which also lowercase, hit the
				// same entry.
				controls.put(element.getEleCode().toLowerCase(), ftreeAssInput);
                // 过滤的是是否已删除 和是否有效
				ftreeAssInput.setSearchCondition(
				  new StringBuffer().append(" and is_deleted = 0 and enabled = 1 ")
				  .append(searchCondition)
				  .toString());
				// The same count value goes to every tree, so each tree's first focus gain is
				// skipped by its listener.
				ftreeAssInput.getEditor().addFocusListener(
                        new FTreeAssistInputExtendFocusListener(ftreeAssInput,count));
				ftreeAssInput.addMouseListenerToTreeButtonOK(new FTreeAssistBtnMouseListener(ftreeAssInput));
				ftreeAssInput.addActionListenerToBtnTree(new FTreeAssistBtnTreeActionListener(ftreeAssInput));

				activePanel.add(ftreeAssInput, new TableConstraints(1, 1));
                // 加入默认值
				ftreeAssInput.setValue(element.getDefaultValue());

				// Only trees go into treeList, so sure never validates the vouhold text field.
				treeList.add(ftreeAssInput);

            }
		}

        // 设置边框
        activePanel.setBorder(BorderFactory.createTitledBorder("明细信息"));
        // 滚动容器
        JScrollPane panel = new JScrollPane(activePanel,
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		// 加载滚动条
		contentPanel.add(panel, BorderLayout.CENTER);
    }

	/**
	 * Runs linkage when a tree's editor regains focus. The first gain only bumps the private
	 * count, and later gains are skipped while effect is false.
	 */
	private class FTreeAssistInputExtendFocusListener implements FocusListener {

		GTreeAssistInput aimTree = null;

		/**
		 * Captured from the outer element at construction and not read afterwards.
		 */
		String eleCode = element.getEleCode(); // 这里其实这个不用参数

		int count;

		public FTreeAssistInputExtendFocusListener(GTreeAssistInput ta, int count) {
			this.aimTree = ta;
			this.count = count;
		}

		public void focusGained(FocusEvent e) {
			if (count != 1 && effect) {
				getTreeRelation(aimTree);
			}
			// Incremented on every gain, including skipped ones, so from the second gain on only
			// effect decides whether linkage runs.
			count++;
            effect = true;
        }

        public void focusLost(FocusEvent e) {

		}
	}

	/**
	 * Reruns linkage each time the tree's dropdown button fires, regardless of count or effect.
	 */
	private class FTreeAssistBtnTreeActionListener implements ActionListener {
		GTreeAssistInput aimTree = null;

		String eleCode = element.getEleCode();

		public FTreeAssistBtnTreeActionListener(GTreeAssistInput tree) {
			this.aimTree = tree;
		}

		public void actionPerformed(ActionEvent e) {
			getTreeRelation(aimTree);
		}
	}

	/**
	 * Reruns linkage when the tree's OK button is clicked; the other mouse events are ignored.
	 */
	private class FTreeAssistBtnMouseListener implements MouseListener {
		GTreeAssistInput aimTree = null;

		String eleCode = element.getEleCode();

		public FTreeAssistBtnMouseListener(GTreeAssistInput tree) {
			this.aimTree = tree;
		}

		public void mouseClicked(MouseEvent e) {
			getTreeRelation(aimTree);
		}

		public void mouseEntered(MouseEvent e) {

		}

		public void mouseExited(MouseEvent e) {

		}

		public void mousePressed(MouseEvent e) {

		}

		public void mouseReleased(MouseEvent e) {

		}
	}

	/**
	 * Builds and applies a search condition for aimTree from its controlling elements. Example:
	 * getPerFieldNames returns "AS,DEPT", which becomes "AS,DEPT,". "AS," is found, so the account
	 * id is stored under AS. For a control with source dept, ",AS,DEPT,".indexOf(",DEPT,")
	 * matches. The map gets the value if it resolves to a stored record, otherwise null. The
	 * surrounding commas stop partial matches such as XDEPT.
	 */
	private void getTreeRelation(GTreeAssistInput aimTree) {
		// 后续的要素联动
		if (null == aimTree)
			return;

		// 控制树控件初始条件
		String condition = null;
        // 核对联动功能是否存在
		if (!bookset.getBooksetInfoDTO().getParaDTO().isVouStartRelation()) {
			// With linkage switched off in the bookset, trees keep the static condition set in
			// createCOAPanel.
			return;
		}
        try {
			// 目标树联动的源字段
			String eleCode = aimTree.getSource();
			// 主控要素 map
			Map perElementMap = new HashMap();
			// 获得 设置自动联动的 要素列表 priEleCode
            String priEleCode = ((IRelation) BusinessFactory.getRelationService())
                    .getPerFieldNames(eleCode, Global.getSetId());
            // A null or empty result leaves perElementMap empty, which selects the account-only
            // condition below.
            if (priEleCode != null && !priEleCode.equalsIgnoreCase("")) {
                priEleCode = new StringBuffer().append(priEleCode).append(",").toString();
                // 将树集合取出来
				Object[] c = controls.keySet().toArray();
				// 从树集合中筛选 允许自动联动的要素
				FTreeAssistInput tree = null;
				// 处理要素的数据库控制
				CommonElementDto dto = null;

                // 根据基本核对关系处理
                if (priEleCode.indexOf("AS,") != -1) {
                    perElementMap.put("AS", asDTO.getChr_id());
                }
                for (int i = 0; i < c.length; i++) {
                    if (controls.get(c[i]) instanceof FTreeAssistInput) {
                        tree = (FTreeAssistInput) controls.get(c[i]);
                        dto = eleService.findEleValue(Global.getSetId(), tree
								.getSource(), (String) tree.getValue());
                        // dto != null说明已经保存,则需要添加到PerElementMap中
                        if (dto != null	&& (","+ priEleCode).indexOf("," + tree.getSource().toUpperCase() + ",")!= -1) {
                            perElementMap.put(tree.getSource(), (String) DataTools
                                    .formatNull(tree.getValue()));
                        }
                        // dto == null说明还没保存,则需要去掉
                        else if ((","+ priEleCode).indexOf("," + tree.getSource().toUpperCase()+ ",") != -1) {
                            perElementMap.put(tree.getSource(), null);
                        }
                    }
                }
             }
            // 筛选完成
			if (perElementMap.isEmpty()) {
				// 联动条件如果全都为空,说明没有主控要素
                condition = RelationUtil.disposeBsAndInBsType(eleCode, asDTO.getChr_id(),
                        RelationUtil.getControlLevel(asDTO.getFator(), eleCode));
            }
            // 有主控要素,根据关系条件映射表关联
			else {
				// Controlling values exist, possibly null entries, so the condition is derived
				// from them and the element's control level.
				condition = RelationUtil
						.getRelationCondition(eleCode, perElementMap, RelationUtil
                        .getControlLevel(asDTO.getFator(),eleCode));
            }

			// 条件已经生成, 更改树控件的搜索条件
			RelationUtil.changeTreeSearchCondition(aimTree, asDTO.getFator(),
					condition, eleCode);
            // 验证  和 重绘
			aimTree.validate();
			aimTree.repaint();
		} catch (Exception e1) {
            // Clearing effect makes the next focus gain skip linkage, so the message is not shown
            // again at once; the tree popup is also hidden.
            effect = false;
			e1.printStackTrace();
			VoucherUILogic.getMessageBox("请先填入该科目的主控要素值", e1.getMessage()).setVisible(true);
			aimTree.getSelectTree().setVisible(false);
		}
	}

	/**
	 * 加载所有的监听器
	 */
	protected void initListener() {
		((GTreeAssistInput) treeList.get(treeList.size() - 1)).getEditor()
				.addFocusListener(new FocusListener() {
			// Runs once, the first time the last tree gains focus. It pushes focus onward, drops
			// both buttons out of focus traversal, then removes itself.
			public void focusGained(FocusEvent e) {
				// 让焦点转换到 段落中的 第1个控件
				((GTreeAssistInput) treeList.get(treeList.size() - 1))
				.getEditor().transferFocus();
				btnSure.transferFocus();
				btnSure.setFocusable(false);
				btnCancel.transferFocus();
				btnCancel.setFocusable(false);

				((GTreeAssistInput) treeList.get(0)).getEditor().setFocusable(true);

				((GTreeAssistInput) treeList.get(treeList.size() - 1))
				.getEditor().removeFocusListener(this);

			}

			public void focusLost(FocusEvent e) {

			}

		});

		((GTreeAssistInput) treeList.get(treeList.size() - 1)).getEditor()
				.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				int keyCode = e.getKeyCode();

				// Enter on the last tree briefly makes all editors non-focusable and turns OK back
				// into a focus target before re-enabling the editors.
				if (keyCode == KeyEvent.VK_ENTER) {
					for (int i = 0; i < treeList.size(); i++) {

						((GTreeAssistInput) treeList.get(i)).getEditor()
						.setFocusable(false);
					}

					btnSure.setFocusable(true);

					for (int i = 0; i < treeList.size(); i++) {

						((GTreeAssistInput) treeList.get(i)).getEditor()
						.setFocusable(true);
					}
				}
			}

		});

		// Mnemonics give Alt+S for OK and Alt+Q for Cancel, matching the button labels.
		btnSure.setMnemonic('s');
		btnSure.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				sure();
			}

		});

		btnCancel.setMnemonic('q');
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				colse();
			}

		});
	}

	/**
	 * Keeps the map for sure and copies each factor's id into the tree found by its lowercase
	 * element code. Every key's element code must match a created tree.
	 */
	public void setData(Map factor) {
		this.factorMap = factor;

        // 更新控件的值
		if (factor != null && !factor.isEmpty()) {
			Iterator it = factor.keySet().iterator();
			GLVoucherFactorDTO factorDTO = null;

			while (it.hasNext()) {
				String key = (String) it.next();
				factorDTO = (GLVoucherFactorDTO) factor.get(key);
                // Cleared before each setValue so that the next focus gain does not run linkage.
                effect = false;;
                                ((GTreeAssistInput) controls.get(factorDTO.getEle_code().toLowerCase()))
                                .setValue(factorDTO.getId());
                    }
                }
    }

	/**
	 * Disposes without touching factorMap, so Cancel leaves the caller's map as it was.
	 */
	private void colse() {
		this.dispose();
	}

	private void sure() {
        try {
			int size = treeList.size();
            // Cleared first, so the map ends up holding only the trees processed before any empty
            // value stops the loop.
            factorMap.clear();
			for (int i = 0; i < size; i++) {
				String value = DataTools
						.toString(((GTreeAssistInput) treeList.get(i))
						.getValue());
				String code = ((GTreeAssistInput) treeList.get(i)).getSource();

				// An empty tree throws with its title; the catch shows the message and the dialog
				// stays open.
				if (DataTools.isNull(value)) {
					throw new Exception(((GTreeAssistInput) treeList.get(i))
							.getTitle()
							+ "不能为空!");
				}

				GLVoucherFactorDTO factor =
                        new GLVoucherFactorDTO();
                factor.setEle_code(code);
                factor.setId(value);

				CommonElementDto dto = eleService.findEleValue("", code,value);

				// If the value has no stored record, the factor keeps only element code and id.
				if (dto != null) {
					factor.setCode(dto.getChr_code());
					factor.setName(dto.getChr_name());
				}

				// Lowercase key, matching how setData looks entries up.
				factorMap.put(code.toLowerCase(), factor);
			}

			colse();
		}
        catch(Exception e) {
            // Any failure, including a lookup error, is shown in a message box and colse is not
            // reached.
            VoucherUILogic.getMessageBox(e.getMessage(), "").setVisible(true);
        }
	}
}
