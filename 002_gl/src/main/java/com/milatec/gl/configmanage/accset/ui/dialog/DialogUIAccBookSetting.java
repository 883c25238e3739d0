/*
 * Modal dialog for adding a new account book setting or editing an existing one, which it then
 * stores both in the shared condition map and through the condition service. The constructor
 * builds the detail panel from one of two DTOs: in add mode, a default total-ledger DTO filled
 * from the current book set's COA; in modify mode, the passed DTO merged with COA names. On
 * confirm, the listener reads the DTO for the selected combo index and validates it. It adds a
 * tree node when adding, assigns a condition ID, serializes the DTO to XML and saves it, then
 * selects the node and closes. Combo index, type string and tree group code must stay aligned in
 * every branch.
 */
package com.milatec.gl.configmanage.accset.ui.dialog;

import com.milatec.gl.accbook.util.AccBookConstants;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.configmanage.accset.dto.AccountBillConditionDto;
import com.milatec.gl.configmanage.accset.dto.BalanceAccBookConditionDto;
import com.milatec.gl.configmanage.accset.dto.FmAccBookConditionDto;
import com.milatec.gl.configmanage.accset.dto.GlConfigManage;
import com.milatec.gl.configmanage.accset.dto.ManySubjectAccBookConditionDto;
import com.milatec.gl.configmanage.accset.dto.MoneyFluxDto;
import com.milatec.gl.configmanage.accset.dto.MoneyFluxTableDto;
import com.milatec.gl.configmanage.accset.dto.MonthReportConditionDto;
import com.milatec.gl.configmanage.accset.dto.SubjectAccBookConditionDto;
import com.milatec.gl.configmanage.accset.dto.TotalAccBookConditionDto;
import com.milatec.gl.configmanage.accset.dto.UnitAccBookConditionDto;
import com.milatec.gl.configmanage.accset.ibs.IAccCondition;
import com.milatec.gl.configmanage.accset.ui.UILogicTools;
import com.milatec.gl.configmanage.accset.ui.action.UIAccBookSettingAction;
import com.milatec.gl.configmanage.accset.ui.component.LeftTreePanel;
import com.milatec.gl.configmanage.accset.ui.component.RightDownPanel;
import com.milatec.gl.configmanage.accset.ui.component.RightPanel;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.coa.dto.CoaDetailDto;
import com.milatec.gl.core.server.coa.dto.CoaDto;
import com.milatec.gl.core.server.coa.ibs.ICoaOperService;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.core.util.xml.AccObjectToXML;
import com.milatec.pf.control.FBlankPanel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class DialogUIAccBookSetting extends JDialog implements
		AccBookConstants {

	/**
	 * Condition service, used for the next free condition ID in add mode and for persisting the
	 * saved setting.
	 */
	private IAccCondition accCondition = (IAccCondition) com.milatec.gl.core.base.conf.BusinessFactory.getAccConditionService();
	
	/**
	 * COA service, used only by initotalAccDto to load the current book set's chart of accounts.
	 */
	private ICoaOperService coaService = (ICoaOperService) com.milatec.gl.core.base.conf.BusinessFactory.getCoaService();
	
	/**
	 * Book set service: its book set info supplies both the COA ID for the add-mode defaults and
	 * the COA element list merged in modify mode.
	 */
	private IBooksetService bookService = (IBooksetService) com.milatec.gl.core.base.conf.BusinessFactory.getOuterIBooksetService();
    
	private static final long serialVersionUID = 1L;

	// 保存设置
	private JButton saveButton = new JButton("确定");

	// 取消
	private JButton cancelButton = new JButton("取消");

	// 父窗口的树
	private LeftTreePanel leftTree = new LeftTreePanel();
	
	/**
	 * Lower panel last placed into detailPanel by createNewRightPanel; null until the first call,
	 * so the first call has nothing to remove.
	 */
	private RightDownPanel downPanel = null;

	// 判断是添加还是修改的状态，０代表什么也不是，１代表修改，２代表添加
	private int isModifyOrAdd = 0;

	// 修改时传入的账簿设置条件
	private AccBookCommonConditionDto conditionDto = null;

	// 方案树中当前的节点
	private DefaultMutableTreeNode treeNode = null;

	// 保存修改后或者新增后需要重新设置数值的面板
	private RightPanel rightPanel = null;

	// 对话框中显示账簿设置的面板
	private RightPanel detailPanel = null;

	/**
	 * @param isModifyOrAdd
	 *            设置对话框的区别，（1，修改;2,新增）
	 * @param dto
	 *            条件信息
	 * @param rightUpPanel
	 *            需要修改的面板
	 * @param leftTree
	 *            对应的文件树
	 * @param treeNode
	 *            对应的文件树节点
	 */
	public DialogUIAccBookSetting(int isModifyOrAdd,
			AccBookCommonConditionDto dto, RightPanel rightUpPanel,
			LeftTreePanel leftTree, DefaultMutableTreeNode treeNode) {
		// Modal, owned by the application main frame, so the caller blocks until the dialog is
		// disposed.
		super(Global.mainFrame, "账簿类型设置", true);

		// Fields are assigned before any init call, because the save listener later reads
		// isModifyOrAdd, conditionDto, treeNode and rightPanel.
		this.isModifyOrAdd = isModifyOrAdd;
		this.leftTree = leftTree;
		this.conditionDto = dto;
		this.treeNode = treeNode;
		this.rightPanel = rightUpPanel;
		// Add mode ignores the passed dto and starts from a fresh total-ledger DTO with defaults,
		// so the combo opens on the total-ledger type.
		if (isModifyOrAdd == 2) {// 新增时以总账的默认设置初始化

			TotalAccBookConditionDto totalDto = new TotalAccBookConditionDto();
			initotalAccDto(totalDto);
			initAccBookSetting(totalDto, isModifyOrAdd);
		}
		else if (isModifyOrAdd == 1 && dto != null) {

			// 初始化从DTO跟COA要素的名称合并
			initCoaList(dto);
			// Must run after initCoaList so the panel shows the group, query and summary lists
			// with the merged COA names.
			initAccBookSetting(dto, isModifyOrAdd);
		}
		// 画行的布局
		JPanel ButtomPanel = new JPanel();
		// Both buttons are later added to ButtomPanel as well; a Swing component has only one
		// parent, so they end up in ButtomPanel.
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(saveButton);
		buttonPanel.add(cancelButton);
		// A blank filler goes ahead of the confirm and cancel buttons in the bottom row.
		ButtomPanel.setLayout(new RowPreferedLayout(800));
		ButtomPanel.add(new FBlankPanel(), new TableConstraints(1, 300));
		ButtomPanel.add(saveButton, new TableConstraints(1, 50));
		ButtomPanel.add(cancelButton, new TableConstraints(1, 50));
		// detailPanel fills the center and the button row sits at the bottom.
		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(detailPanel, BorderLayout.CENTER);
		this.getContentPane().add(ButtomPanel, BorderLayout.SOUTH);
		// The size is fixed at 850 by 600 and resizing is turned off, so the layout below is laid
		// out for that size only.
		this.setBounds(0, 0, 850, 600);
		// 设置对话框居中,显示
		Toolkit kit = Toolkit.getDefaultToolkit();
		Dimension screenSize = kit.getScreenSize();
		int screenHeight = screenSize.height;
		int screenWidth = screenSize.width;
		int width = 850;
		int height = 600;
		this.setSize(width, height);
		this.setResizable(false);
		// Centers the dialog on screen; for example, on a 1920 by 1080 screen it is placed at
		// ((1920-850)/2, (1080-600)/2) = (535, 240).
		this.setLocation((screenWidth - width) / 2,
				(screenHeight - height) / 2);

		// Listeners are attached last, after detailPanel exists, since the save handler reads it.
		initListener();
	}

	/**
	 * 初始化对话框中显示的账簿设置面板
	 * 
	 * @param dto
	 *            要显示的面板对应的Dto
	 * @param isModifyOrAdd
	 *            修改或新增的状态
	 */
	private void initAccBookSetting(AccBookCommonConditionDto dto,
			int isModifyOrAdd) {
		// Chooses the panel type by the DTO's runtime class; the type string passed to RightPanel
		// and setData is the same key used in the save handler and the condition map.
		String accType = "";
		if (dto instanceof TotalAccBookConditionDto) {

			accType = "totalAcc";
			detailPanel = new RightPanel("totalAcc");// 创建一个对应的DetailPanel
		} else if (dto instanceof SubjectAccBookConditionDto) {

			accType = "subjectDetail";
			detailPanel = new RightPanel("subjectDetail");// 创建一个对应的DetailPanel
		} else if (dto instanceof BalanceAccBookConditionDto) {

			accType = "balance";
			detailPanel = new RightPanel("balance");// 创建一个对应的DetailPanel
		} else if (dto instanceof FmAccBookConditionDto) {

			accType = "fmAcc";
			detailPanel = new RightPanel("fmAcc");// 创建一个对应的DetailPanel
		} else if (dto instanceof UnitAccBookConditionDto) {

			accType = "unitAcc";
			detailPanel = new RightPanel("unitAcc");// 创建一个对应的DetailPanel
		} else if (dto instanceof AccountBillConditionDto) {

			accType = "accountBill";
			detailPanel = new RightPanel("accountBill");// 创建一个对应的DetailPanel
		} else if (dto instanceof MonthReportConditionDto) {

			accType = "monthReport";
			detailPanel = new RightPanel("monthReport");// 创建一个对应的DetailPanel
		} else if (dto instanceof MoneyFluxDto) {

			accType = "moneyFlux";
			detailPanel = new RightPanel("moneyFlux");// 创建一个对应的DetailPanel
		} else if (dto instanceof ManySubjectAccBookConditionDto) {

			accType = "multiSubject";
			detailPanel = new RightPanel("multiSubject");// 创建一个对应的DetailPanel
		}
		// Fills the new panel from the DTO under the same type key used to build it.
		detailPanel.setData(dto, accType);

		// Passes the add/modify flag on so the panel can adjust its controls to the mode.
		detailPanel.setPaneVisible(true, isModifyOrAdd);

		// For multi-column books the column-break element field is locked read-only once the panel
		// is shown.
		if (dto instanceof ManySubjectAccBookConditionDto) {
			detailPanel.getRightDownPanel().getBreakElement().setEditable(false);
		}
	}

	/**
	 * 各项按钮添加监听
	 */
	private void initListener() {
		// 点击保存按钮事件
		saveButton.addActionListener(new ActionListener() {
			// Save path, in this order: read, validate, check for duplicates and add a node (add
			// mode only), assign the ID, update the map, serialize, persist, select the node,
			// refresh, close. A validation failure returns before anything is changed.
			public void actionPerformed(ActionEvent e) {
				DefaultMutableTreeNode curTreeNode = null;
				AccBookCommonConditionDto dto = null;// 当前的DTO

				String conditionName = "";
				FTree ftree = leftTree.getTree();

				// Combo index to type: 0 totalAcc, 1 subjectDetail, 2 balance, 3 fmAcc, 4 unitAcc,
				// 5 accountBill, 6 monthReport, 7 moneyFlux, 8 multiSubject. The same mapping
				// recurs in every branch below and in findTreeNode.
				int selectedIndex = detailPanel.getAccBookTypeComboBox().getSelectedIndex();

				if (selectedIndex == 0) {
					dto = detailPanel
							.getData("totalAcc");
					// Map key is book name, type string and set ID concatenated; for example, a
					// book 总账 in set 7 yields 总账totalAcc7. This lets the same name exist under
					// different types or sets.
					conditionName = dto.getAccBookName() + "totalAcc"
							+ Global.getSetId();
				} else if (selectedIndex == 1) {
					dto = detailPanel
							.getData("subjectDetail");
					conditionName = dto.getAccBookName() + "subjectDetail"
							+ Global.getSetId();
				} else if (selectedIndex == 2) {
					dto = detailPanel
							.getData("balance");
					conditionName = dto.getAccBookName() + "balance"
							+ Global.getSetId();
				} else if (selectedIndex == 3) {
					dto = detailPanel.getData("fmAcc");
					conditionName = dto.getAccBookName() + "fmAcc"
							+ Global.getSetId();
				} else if (selectedIndex == 4) {
					dto = detailPanel
							.getData("unitAcc");
					conditionName = dto.getAccBookName() + "unitAcc"
							+ Global.getSetId();
				} else if (selectedIndex == 5) {
					dto = detailPanel
							.getData("accountBill");
					conditionName = dto.getAccBookName() + "accountBill"
							+ Global.getSetId();
				} else if (selectedIndex == 6) {
					dto = detailPanel
							.getData("monthReport");
					conditionName = dto.getAccBookName() + "monthReport"
							+ Global.getSetId();
				} else if (selectedIndex == 7) {
					dto = detailPanel.getData("moneyFlux");
					conditionName = dto.getAccBookName() + "moneyFlux"
							+ Global.getSetId();
				} else if (selectedIndex == 8) {
					dto = detailPanel
							.getData("multiSubject");
					conditionName = dto.getAccBookName() + "multiSubject"
							+ Global.getSetId();
				}

				// Validation errors carry a user-facing message, which is shown as is; returning
				// keeps the dialog open for correction, with no tree or map change made.
				try {
					checkAccBookSetInfo(dto);
				} catch (Exception ex) {
					ex.printStackTrace();
					JOptionPane.showMessageDialog(Global.mainFrame, ex
							.getMessage());
					return;
				}
				// 找到对应的树节点
				curTreeNode = findTreeNode(selectedIndex);
				DefaultMutableTreeNode addTreeNode = null;

				// The duplicate check runs only when adding; in modify mode, the put below
				// overwrites any entry stored under the same key.
				if (isModifyOrAdd == 2) { // 判断如果是新增信息
					if (UIAccBookSettingAction.getConditionMap().get(
							conditionName) != null) {

						JOptionPane.showMessageDialog(Global.mainFrame,
								"名称为" + dto.getAccBookName() + "的账簿设置已经存在！");
						return;
					}
					// 在文件树中新增一个节点
					addTreeNode = new DefaultMutableTreeNode(dto
							.getAccBookName());
					// The new leaf is labelled with the book name and hangs under the type's group
					// node.
					curTreeNode.add(addTreeNode);
					// 重新设置树模型
					DefaultTreeModel treeModel = new DefaultTreeModel(
							(DefaultMutableTreeNode) ftree
									.getModel().getRoot());
					// A fresh model over the same root makes the tree redisplay with the newly
					// inserted child.
					ftree.setModel(treeModel);
				} else {
					// In modify mode the node the dialog was opened for becomes the one selected
					// after save.
					addTreeNode = treeNode;
				}

				// 先设置config_id 跟conditionID
				GlConfigManage glConfigManage = new GlConfigManage();
				// One typed reference per book type; only the one matching selectedIndex is set,
				// and the XML step below reads that same one.
				TotalAccBookConditionDto totalDto = null;
				SubjectAccBookConditionDto subjectDto = null;
				BalanceAccBookConditionDto balanceDto = null;
				FmAccBookConditionDto fmDto = null;
				UnitAccBookConditionDto unitDto = null;
				AccountBillConditionDto accountBillDto = null;
				MonthReportConditionDto monthReportDto = null;
				MoneyFluxDto moneyFluxDto = null;
				ManySubjectAccBookConditionDto manySubjectAccBookConditionDto = null;
				// Each branch below does the same steps for its type: condition ID, name, type
				// string, set ID, copy of ID and type into glConfigManage, then the map put.
				if (selectedIndex == 0) {
					totalDto = (TotalAccBookConditionDto) dto;
					// A new setting takes the ID returned by getMaxConfig_id; if that call throws,
					// the error is only printed and the DTO keeps whatever ID the panel gave it.
					if (isModifyOrAdd == 2) {
						// 设置定义ID
						try {
							totalDto.setConditionID(accCondition.getMaxConfig_id());
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					} else {
						// When editing, the original DTO keeps its condition ID, so saving updates
						// that record. This cast needs the original to be of the same class as the
						// selected type.
						TotalAccBookConditionDto accBookdto = (TotalAccBookConditionDto) conditionDto;
						totalDto.setConditionID(accBookdto.getConditionID());
					}
					 
					// Condition name mirrors the book name, which is also the tree node label and
					// part of the map key.
					totalDto.setConditionName(dto.getAccBookName());
					totalDto.setConditionType("totalAcc");

					totalDto.setStID(Global.getSetId());

					// The config record carries the condition ID and the type string as its info,
					// so the stored XML can be matched back to a DTO class.
					glConfigManage.setConfig_id(totalDto.getConditionID());
					glConfigManage.setConfig_info(totalDto.getConditionType());

					// Shared map entry is updated before serialization and persistence, so it
					// reflects the new values even if a later step fails.
					UIAccBookSettingAction.getConditionMap().put(
							dto.getAccBookName() + "totalAcc"
									+ Global.getSetId(), totalDto);
				} else if (selectedIndex == 1) {
					subjectDto = (SubjectAccBookConditionDto) dto;
					if (isModifyOrAdd == 2) {
						// 设置定义ID
						try {
							subjectDto.setConditionID(accCondition.getMaxConfig_id());
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					} else {
						SubjectAccBookConditionDto accBookdto = (SubjectAccBookConditionDto) conditionDto;
						subjectDto.setConditionID(accBookdto.getConditionID());

					}
					subjectDto.setConditionName(subjectDto.getAccBookName());

					subjectDto.setConditionType("subjectDetail");

					subjectDto.setStID(Global.getSetId());

					glConfigManage.setConfig_id(subjectDto.getConditionID());
					glConfigManage.setConfig_info(subjectDto.getConditionType());

					UIAccBookSettingAction.getConditionMap().put(
							dto.getAccBookName() + "subjectDetail"
									+ Global.getSetId(), subjectDto);
				} else if (selectedIndex == 5) {
					accountBillDto = (AccountBillConditionDto) dto;
					if (isModifyOrAdd == 2) {
						// 设置定义ID
						try {
							accountBillDto.setConditionID(accCondition.getMaxConfig_id());
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					} else {
						AccountBillConditionDto accBookdto = (AccountBillConditionDto) conditionDto;
						accountBillDto.setConditionID(accBookdto
								.getConditionID());

					}
					accountBillDto.setConditionName(accountBillDto
							.getAccBookName());

					accountBillDto.setConditionType("accountBill");

					accountBillDto.setStID(Global.getSetId());

					glConfigManage.setConfig_id(accountBillDto.getConditionID());
					glConfigManage
							.setConfig_info(accountBillDto.getConditionType());

					UIAccBookSettingAction.getConditionMap().put(
							dto.getAccBookName() + "accountBill"
									+ Global.getSetId(), accountBillDto);
				} else if (selectedIndex == 6) {
					monthReportDto = (MonthReportConditionDto) dto;
					if (isModifyOrAdd == 2) {
						// 设置定义ID
						try {
							monthReportDto.setConditionID(accCondition.getMaxConfig_id());
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					} else {
						MonthReportConditionDto accBookdto = (MonthReportConditionDto) conditionDto;
						monthReportDto.setConditionID(accBookdto
								.getConditionID());

					}

					monthReportDto.setConditionName(monthReportDto
							.getAccBookName());

					monthReportDto.setConditionType("monthReport");

					monthReportDto.setStID(Global.getSetId());

					glConfigManage
							.setConfig_id(monthReportDto.getConditionID());
					glConfigManage.setConfig_info(monthReportDto
							.getConditionType());

					UIAccBookSettingAction.getConditionMap().put(
							dto.getAccBookName() + "monthReport"
									+ Global.getSetId(), monthReportDto);
				} else if (selectedIndex == 7) {
					moneyFluxDto = (MoneyFluxDto) dto;
					if (isModifyOrAdd == 2) {
						// 设置定义ID
						try {
							moneyFluxDto.setConditionID(accCondition.getMaxConfig_id());
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					} else {
						MoneyFluxDto accBookdto = (MoneyFluxDto) conditionDto;
						moneyFluxDto.setConditionID(accBookdto
								.getConditionID());
					}
					moneyFluxDto.setConditionName(moneyFluxDto
							.getAccBookName());

					moneyFluxDto.setConditionType("moneyFlux");

					moneyFluxDto.setStID(Global.getSetId());

					glConfigManage.setConfig_id(moneyFluxDto
							.getConditionID());
					glConfigManage.setConfig_info(moneyFluxDto
							.getConditionType());

					UIAccBookSettingAction.getConditionMap().put(
							dto.getAccBookName() + "moneyFlux"
									+ Global.getSetId(), moneyFluxDto);
				} else if (selectedIndex == 8) {
					manySubjectAccBookConditionDto = (ManySubjectAccBookConditionDto) dto;
					if (isModifyOrAdd == 2) {
						// 设置定义ID
						try {
							manySubjectAccBookConditionDto.setConditionID(accCondition.getMaxConfig_id());
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					} else {
						ManySubjectAccBookConditionDto accBookdto = (ManySubjectAccBookConditionDto) conditionDto;
						manySubjectAccBookConditionDto
								.setConditionID(accBookdto.getConditionID());

					}
					manySubjectAccBookConditionDto
							.setConditionName(manySubjectAccBookConditionDto
									.getAccBookName());

					manySubjectAccBookConditionDto
							.setConditionType("multiSubject");

					manySubjectAccBookConditionDto.setStID(Global.getSetId());

					glConfigManage.setConfig_id(manySubjectAccBookConditionDto
							.getConditionID());
					glConfigManage
							.setConfig_info(manySubjectAccBookConditionDto
									.getConditionType());

					UIAccBookSettingAction.getConditionMap().put(
							dto.getAccBookName() + "multiSubject"
									+ Global.getSetId(),
							manySubjectAccBookConditionDto);

					// Prints the whole condition map to standard output after the multi-column
					// entry is stored.
					System.out.println(UIAccBookSettingAction
							.getConditionMap());
				} else if (selectedIndex == 2) {
					balanceDto = (BalanceAccBookConditionDto) dto;
					if (isModifyOrAdd == 2) {
						// 设置定义ID
						try {
							balanceDto.setConditionID(accCondition.getMaxConfig_id());
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					} else {
						BalanceAccBookConditionDto accBookdto = (BalanceAccBookConditionDto) conditionDto;
						balanceDto.setConditionID(accBookdto.getConditionID());
					}
					balanceDto.setConditionName(balanceDto.getAccBookName());
					balanceDto.setConditionType("balance");

					balanceDto.setStID(Global.getSetId());

					glConfigManage.setConfig_id(balanceDto.getConditionID());
					glConfigManage.setConfig_info(balanceDto.getConditionType());

					UIAccBookSettingAction.getConditionMap().put(
							dto.getAccBookName() + "balance"
									+ Global.getSetId(), balanceDto);

				} else if (selectedIndex == 3) {
					// Balance, fmAcc and unitAcc set the type string before the ID; the order
					// makes no difference because the type is read only later.
					fmDto = (FmAccBookConditionDto) dto;
					fmDto.setConditionType("fmAcc");
					if (isModifyOrAdd == 2) {
						// 设置定义ID
						try {
							fmDto.setConditionID(accCondition.getMaxConfig_id());
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					} else {
						FmAccBookConditionDto accBookdto = (FmAccBookConditionDto) conditionDto;
						fmDto.setConditionID(accBookdto.getConditionID());
					}
					fmDto.setConditionName(dto.getAccBookName());

					fmDto.setStID(Global.getSetId());

					glConfigManage.setConfig_id(fmDto.getConditionID());
					glConfigManage.setConfig_info(fmDto.getConditionType());

					UIAccBookSettingAction.getConditionMap().put(
							dto.getAccBookName() + "fmAcc" + Global.getSetId(),
							fmDto);
				} else if (selectedIndex == 4) {
					unitDto = (UnitAccBookConditionDto) dto;
					unitDto.setConditionType("unitAcc");
					if (isModifyOrAdd == 2) {
						// 设置定义ID
						try {
							unitDto.setConditionID(accCondition.getMaxConfig_id());
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					} else {
						UnitAccBookConditionDto accBookdto = (UnitAccBookConditionDto) conditionDto;
						unitDto.setConditionID(accBookdto.getConditionID());
					}
					unitDto.setConditionName(dto.getAccBookName());

					unitDto.setStID(Global.getSetId());

					glConfigManage.setConfig_id(unitDto.getConditionID());
					glConfigManage.setConfig_info(unitDto.getConditionType());

					UIAccBookSettingAction.getConditionMap().put(
							dto.getAccBookName() + "unitAcc"
									+ Global.getSetId(), unitDto);
				}

				// Stays null unless selectedIndex is 0 to 8; the XML bytes below are taken from
				// it.
				String dtoXml = null;

				try {
					// Serializes only the typed DTO prepared above for the selected index.
					if (selectedIndex == 0) {
						dtoXml = AccObjectToXML.objectToXML(totalDto);

					} else if (selectedIndex == 1) {

						dtoXml = AccObjectToXML.objectToXML(subjectDto);

					} else if (selectedIndex == 2) {
						dtoXml = AccObjectToXML.objectToXML(balanceDto);

					} else if (selectedIndex == 3) {

						dtoXml = AccObjectToXML.objectToXML(fmDto);

					} else if (selectedIndex == 4) {

						dtoXml = AccObjectToXML.objectToXML(unitDto);

					} else if (selectedIndex == 5) {

						dtoXml = AccObjectToXML.objectToXML(accountBillDto);

					} else if (selectedIndex == 6) {

						dtoXml = AccObjectToXML.objectToXML(monthReportDto);

					} else if (selectedIndex == 7) {

						dtoXml = AccObjectToXML.objectToXML(moneyFluxDto);
					} else if (selectedIndex == 8) {

						dtoXml = AccObjectToXML
								.objectToXML(manySubjectAccBookConditionDto);
					}
				} catch (Exception e2) {

					// On a serialization failure the dialog stays open; the map entry and any tree
					// node added above remain.
					MessageBox messageBox = DialogUtil.getMessageBox("从dto对象解析为XML出错!", "");
					messageBox.show();
					return;
				}
				// Every setting saved here is stored with config type 3.
				glConfigManage.setConfig_type(3);

				// String.getBytes() with no argument encodes with the platform default charset, so
				// reading it back needs the same charset.
				glConfigManage.setConfig_xml(dtoXml.getBytes());
				// Year and set ID come from the global session, tying the record to the current
				// book set year.
				glConfigManage.setSet_year(new Integer(Global.getSetYear()));
				glConfigManage.setSt_id(Global.getSetId());
				try {
					// A persistence failure is only printed; the handler still selects the node,
					// refreshes and closes.
					accCondition.saveCondition(glConfigManage);
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				// 根据新的conditonDto重新设置面板

				TreePath visiblePath = new TreePath(
						((DefaultTreeModel) ftree.getModel()).getPathToRoot(addTreeNode));
				// Selects the new or edited node, building its path from the current tree model.
				ftree.setSelectionPath(visiblePath);
				// The right panel is refreshed only when editing; in add mode it is left as it
				// was.
				if (isModifyOrAdd != 2) {
					if (selectedIndex == 0) {
						rightPanel.setData(dto, "totalAcc");
					} else if (selectedIndex == 1) {
						rightPanel.setData(dto, "subjectDetail");
					} else if (selectedIndex == 2) {
						rightPanel.setData(dto, "balance");
					} else if (selectedIndex == 3) {
						rightPanel.setData(dto, "fmAcc");
					} else if (selectedIndex == 4) {
						rightPanel.setData(dto, "unitAcc");
					} else if (selectedIndex == 5) {
						rightPanel.setData(dto, "accountBill");
					} else if (selectedIndex == 6) {
						rightPanel.setData(dto, "monthReport");
					} else if (selectedIndex == 7) {
						rightPanel.setData(dto, "moneyFlux");
					} else if (selectedIndex == 8) {
						rightPanel.setData(dto, "multiSubject");
					}
				}
				// Closes only on the success path; each earlier failure returns and keeps the
				// dialog open.
				quit();
			}
		});
		// 点击取消按钮事件
		cancelButton.addActionListener(new ActionListener() {
			// Cancel disposes without saving; nothing in the tree, map or store has been touched.
			public void actionPerformed(ActionEvent e) {
				quit();
			}
		});

	}

	/**
	 * 窗口退出
	 */
	public void quit() {

		// Disposing releases the modal dialog, so the constructor's caller resumes.
		this.dispose();
	}

	/**
	 * 关闭对话框
	 */
	public void saveAccBookSettingWithQuit() {
		// Only closes; the saving itself happens in the confirm button's listener.
		quit();
	}

	/**
	 * 根据不同的账簿索引找到对应的方案树节点
	 * 
	 * @param selectedIndex
	 *            账簿索引
	 * @return 对应的方案树节点，索引无对应时返回根节点
	 */
	public DefaultMutableTreeNode findTreeNode(int selectedIndex) {
		// Maps the first space-separated token of each top-level node label to the node; e.g. a
		// label "120 余额表" is keyed as "120".
		Hashtable hashtable = new Hashtable();// 根据方案ID找到对应的方案树节点
		FTree ftree = leftTree.getTree();
		DefaultMutableTreeNode rootTreeNode = (DefaultMutableTreeNode) ftree
				.getModel().getRoot();
		// Only direct children of the root are indexed; deeper nodes are never returned.
		for (int i = 0; i < rootTreeNode.getChildCount(); i++) {
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) rootTreeNode
					.getChildAt(i);
			String treeNodeName = (String) treeNode.getUserObject();

			// If two top-level labels start with the same token, the later child replaces the
			// earlier one.
			hashtable.put(treeNodeName.split(" ")[0], treeNode);
		}
		// 找到对应的树节点
		if (selectedIndex == 0) {
			// Codes 100 to 180 step by ten with the combo index; a code with no matching top-level
			// node yields null.
			return (DefaultMutableTreeNode) hashtable.get("100");
		} else if (selectedIndex == 1) {
			return (DefaultMutableTreeNode) hashtable.get("110");
		} else if (selectedIndex == 2) {
			return (DefaultMutableTreeNode) hashtable.get("120");
		} else if (selectedIndex == 3) {
			return (DefaultMutableTreeNode) hashtable.get("130");
		} else if (selectedIndex == 4) {
			return (DefaultMutableTreeNode) hashtable.get("140");
		} else if (selectedIndex == 5) {
			return (DefaultMutableTreeNode) hashtable.get("150");
		} else if (selectedIndex == 6) {
			return (DefaultMutableTreeNode) hashtable.get("160");
		} else if (selectedIndex == 7) {
			return (DefaultMutableTreeNode) hashtable.get("170");
		} else if (selectedIndex == 8) {
			return (DefaultMutableTreeNode) hashtable.get("180");
		}
		// Indices outside 0 to 8 fall back to the root node.
		return rootTreeNode;
	}

	/**
	 * 初始化从DTO跟COA要素的名称合并
	 * 
	 * @param dto
	 */
	private void initCoaList(AccBookCommonConditionDto dto) {
		// Stays null if the book set lookup throws, and is then passed to the merge calls as is.
		List coaList = null ;
		try {
			coaList = bookService.getBooksetInfoDTO().getCoaElements();
		} catch (Exception e) {
			DialogUtil.getMessageBox("获得帐套COA出错", "");
		}
		// Merges COA element names into the group, query and summary field lists of the DTO being
		// edited.
		UILogicTools.emergeShowList(dto.getGroupFields(), coaList);
		UILogicTools.emergeShowList(dto.getQueryFields(), coaList);
		UILogicTools.emergeShowList(dto.getSummaryFields(), coaList);
	}

	private void initotalAccDto(TotalAccBookConditionDto totalDto) {
		// Separate lists, filled with separate XMLData objects, so changing a row in one list does
		// not affect the other.
		List groupFields = new ArrayList();
		List queryFields = new ArrayList();
		// Code "100" is the tree group code that findTreeNode uses for the total-ledger type.
		totalDto.setAccBookCode("100");
		totalDto.setAccBookName("总账");
		// The default title puts the current book set name in brackets, e.g. [Demo]总账 for a set
		// named Demo.
		totalDto.setAccBookTitle("[" + Global.getSetName() + "]总账");
		totalDto.setAccBookType("0");
		// 关联账簿查询
		totalDto.setOtherAccBookQuery("");
		// 是否根据不同币种发生数的情况下进行明细行的余额重新计算
		totalDto.setIsChangeBalance(false);
		// 是否显示负数为红色
		totalDto.setIsShowNegativeRed(true);
		// 是否显示无数据的月份
		totalDto.setIsShowNoDataMonth(true);
		// 是否显示零余额行
		totalDto.setIsShowZero(false);
		// 包含辅助核算余额的方式
		totalDto.setAssistBalanceWay(1);

		// Set ID is fixed here as well, before the COA lookup, so the DTO is stamped even when
		// that lookup fails.
		totalDto.setStID(Global.getSetId());

		CoaDto coaDto = null;

		// 获取当前账套的COA
		try {
			// Loads the COA linked to the current book set; any exception leaves coaDto null and
			// falls into the branch below.
			coaDto = coaService.getCoabyID(bookService.getBooksetInfoDTO().getCoaId());
		} catch (Exception e) {
			DialogUtil.getMessageBox("获得帐套COA出错", "");
		}
		if (coaDto == null) {

			// Without a COA the dialog is disposed and the method returns early, so group and
			// query fields are never set on the DTO.
			JOptionPane.showMessageDialog(Global.mainFrame, "请先启用账套要素再进行账簿设置！");
			dispose();
			return;
		} else {
			// One row per COA element goes into each list; all rows start unselected at level 0.
			for (int i = 0; i < coaDto.getCoaDetail().size(); i++) {
				CoaDetailDto coaDetailDto = coaDto.get(i);
				XMLData data = new XMLData();
				data.put("selected", new Boolean(false));
				data.put("EN", coaDetailDto.getEleCode());
				data.put("CN", coaDetailDto.getEleName());
				data.put("LEVEl", String.valueOf(0));

				// The element coded AS (any case) is put first in the group list; the other
				// elements keep COA order.
				if ("AS"
						.equalsIgnoreCase(coaDetailDto.getEleCode())) {
					groupFields.add(0, data);
				} else {
					groupFields.add(data);
				}
				XMLData rdata = new XMLData();
				rdata.put("selected", new Boolean(false));
				rdata.put("EN", coaDetailDto.getEleCode());
				rdata.put("CN", coaDetailDto.getEleName());
				rdata.put("LEVEl", String.valueOf(0));

				queryFields.add(rdata);
			}

		}

		// 添加凭证摘要及凭证用途
		XMLData summaryXMLData = new XMLData();
		// Voucher summary and voucher purpose are appended only to the query list, after every COA
		// element.
		summaryXMLData.put("selected", new Boolean(false));
		summaryXMLData.put("EN", "SUMMARY");
		summaryXMLData.put("CN", "凭证摘要");
		summaryXMLData.put("LEVEl", String.valueOf(0));

		XMLData remarkXMLData = new XMLData();
		remarkXMLData.put("selected", new Boolean(false));
		remarkXMLData.put("EN", "REMARK");
		remarkXMLData.put("CN", "凭证用途");
		remarkXMLData.put("LEVEl", String.valueOf(0));

		queryFields.add(summaryXMLData);
		queryFields.add(remarkXMLData);

		totalDto.setGroupFields(groupFields);
		totalDto.setQueryFields(queryFields);

	}

	/**
	 * 根据不同的选择加载面板的方法
	 * 
	 * @param selectedIndex
	 *            创建时所选的索引
	 */
	public void createNewRightPanel(int selectedIndex) {
		// Replaces the lower panel of detailPanel with one for the type at the given index; other
		// indices leave it unchanged.
		if (selectedIndex == 0) {
			// invalidate, remove, add, validate: the layout is recomputed once, after the old
			// panel is swapped for the new one.
			detailPanel.invalidate();
			if (downPanel != null) {
				detailPanel.remove(downPanel);
			}
			downPanel = new RightDownPanel("totalAcc");
			detailPanel.add(downPanel);

			detailPanel.validate();
		} else if (selectedIndex == 1) {
			detailPanel.invalidate();
			if (downPanel != null) {
				detailPanel.remove(downPanel);
			}
			downPanel = new RightDownPanel("subjectDetail");
			detailPanel.add(downPanel);

			detailPanel.validate();
		} else if (selectedIndex == 5) {
			detailPanel.invalidate();
			if (downPanel != null) {
				detailPanel.remove(downPanel);
			}
			downPanel = new RightDownPanel("accountBill");
			detailPanel.add(downPanel);

			detailPanel.validate();
		} else if (selectedIndex == 6) {
			detailPanel.invalidate();
			if (downPanel != null) {
				detailPanel.remove(downPanel);
			}
			downPanel = new RightDownPanel("monthReport");
			detailPanel.add(downPanel);

			detailPanel.validate();
		} else if (selectedIndex == 7) {
			detailPanel.invalidate();
			if (downPanel != null) {
				detailPanel.remove(downPanel);
			}
			downPanel = new RightDownPanel("moneyFlux");
			detailPanel.add(downPanel);

			detailPanel.validate();
		} else if (selectedIndex == 8) {
			detailPanel.invalidate();
			if (downPanel != null) {
				detailPanel.remove(downPanel);
			}
			downPanel = new RightDownPanel("multiSubject");
			detailPanel.add(downPanel);

			detailPanel.validate();
		} else if (selectedIndex == 2) {
			detailPanel.invalidate();
			if (downPanel != null) {
				detailPanel.remove(downPanel);
			}
			downPanel = new RightDownPanel("balance");
			detailPanel.add(downPanel);

			detailPanel.validate();
		} else if (selectedIndex == 3) {
			detailPanel.invalidate();
			if (downPanel != null) {
				detailPanel.remove(downPanel);
			}
			downPanel = new RightDownPanel("fmAcc");
			detailPanel.add(downPanel);

			detailPanel.validate();
		} else if (selectedIndex == 4) {
			detailPanel.invalidate();
			if (downPanel != null) {
				detailPanel.remove(downPanel);
			}
			downPanel = new RightDownPanel("unitAcc");
			detailPanel.add(downPanel);

			detailPanel.validate();
		}
	}

	/**
	 * 保存账簿设置前根据不同的账簿类型对数据合法性进行校验
	 * 
	 * @param dto
	 *            对应的账簿类型
	 * @throws Exception
	 *             校验不合法后抛出的异常
	 */
	private void checkAccBookSetInfo(AccBookCommonConditionDto dto)
			throws Exception {
		// Characters allowed besides CJK ideographs U+4E00 to U+9FA5: ASCII digits, letters,
		// hyphen, slash, square and round brackets, and backslash. Spaces and other punctuation
		// are rejected.
		String charSet = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ-/[]()\\";

		// Code must be exactly three characters and parse as an int. Integer.parseInt accepts a
		// leading sign, so "-12" passes both checks, as does "100".
		if (dto.getAccBookCode().length() != 3) {

			throw new Exception("账簿编码的长度为3位");
		}
		try {
			Integer.parseInt(dto.getAccBookCode());
		} catch (Exception e) {

			throw new Exception("账簿编码的不是数字型");
		}

		// Name length is counted in bytes of the platform default charset, and accepted from 2 to
		// 99 bytes. Under UTF-8, 总账 counts as 6 bytes; a single ASCII letter is rejected.
		if (dto.getAccBookName().getBytes().length < 2
				|| dto.getAccBookName().getBytes().length >= 100) {

			throw new Exception("账簿名称在2-200个字符或者1-100个汉字之间");
		}
		// Each character of the name is checked; the first character outside the allowed set is
		// reported in the message.
		for (int i = 0; i < dto.getAccBookName().length(); i++) {
			char strChar = dto.getAccBookName().charAt(i);
			if ((strChar >= '\u4E00' && strChar <= '\u9FA5')
					|| charSet.indexOf(String.valueOf(strChar)) != -1) {

				continue;
			} else {
				throw new Exception("账簿名称中含非法字符：" + strChar);
			}
		}

		// Title must be under 60 bytes in the default charset; an empty title passes, since only
		// the upper bound is checked.
		if (dto.getAccBookTitle().getBytes().length >= 60) {

			throw new Exception("账簿标题的长度为过长");
		}
		for (int i = 0; i < dto.getAccBookTitle().length(); i++) {
			char strChar = dto.getAccBookTitle().charAt(i);
			if ((strChar >= '\u4E00' && strChar <= '\u9FA5')
					|| charSet.indexOf(String.valueOf(strChar)) != -1) {

				continue;
			} else {
				throw new Exception("账簿标题中含非法字符：" + strChar);
			}
		}
		// Both lists start empty; types whose branch does not reassign them (money flux,
		// multi-column) reach the final query check with an empty list.
		List ASList = new ArrayList();
		List QueryList = new ArrayList();
		if (dto instanceof TotalAccBookConditionDto) {
			TotalAccBookConditionDto totalDto = (TotalAccBookConditionDto) dto;
			ASList = totalDto.getGroupFields();
			QueryList = totalDto.getQueryFields();
		} else if (dto instanceof SubjectAccBookConditionDto) {

			SubjectAccBookConditionDto totalDto = (SubjectAccBookConditionDto) dto;

			ASList = totalDto.getGroupFields();
			QueryList = totalDto.getQueryFields();
		} else if (dto instanceof BalanceAccBookConditionDto) {
			BalanceAccBookConditionDto totalDto = (BalanceAccBookConditionDto) dto;

			ASList = totalDto.getGroupFields();
			QueryList = totalDto.getQueryFields();
		} else if (dto instanceof FmAccBookConditionDto) {
			FmAccBookConditionDto totalDto = (FmAccBookConditionDto) dto;
			ASList = totalDto.getGroupFields();
			QueryList = totalDto.getQueryFields();
		} else if (dto instanceof UnitAccBookConditionDto) {

			UnitAccBookConditionDto totalDto = (UnitAccBookConditionDto) dto;
			ASList = totalDto.getGroupFields();
			QueryList = totalDto.getQueryFields();
		} else if (dto instanceof AccountBillConditionDto) {

			AccountBillConditionDto totalDto = (AccountBillConditionDto) dto;

			ASList = totalDto.getGroupFields();
			QueryList = totalDto.getQueryFields();

			// An account bill needs at least one of three options: carry balance, sum by element
			// level, or voucher detail.
			if ((totalDto.isContainRemain() == false)
					&& (totalDto.isSumByEleLeve() == false)
					&& (totalDto.isVouDetail() == false))
				throw new Exception("账簿设置不正确");

			// At least two group elements must be selected for an account bill.
			if (UILogicTools.getSelectedEleNum(ASList) < 2)
				throw new Exception("会计科目设置设置中的记录不能小于2条。");

		} else if (dto instanceof MonthReportConditionDto) {

			MonthReportConditionDto monthReportDto = (MonthReportConditionDto) dto;

			ASList = monthReportDto.getGroupFields();
			QueryList = monthReportDto.getQueryFields();
		} else if (dto instanceof MoneyFluxDto) {
			MoneyFluxDto moneyFluxDto = (MoneyFluxDto) dto;
			// Money flux needs a prior-period balance subject plus at least one inflow and one
			// outflow row before the row checks run.
			if (moneyFluxDto.getBalanceSubject() == null)
				throw new Exception("上期余额科目不能为空。");
			if (moneyFluxDto.getInfluxInformation() == null
					|| moneyFluxDto.getInfluxInformation().size() == 0)
				throw new Exception("流入信息设置必须录入一条数据。");
			if (moneyFluxDto.getOutfluxInformation() == null
					|| moneyFluxDto.getOutfluxInformation().size() == 0)
				throw new Exception("流出信息设置必须录入一条数据。");
			if (moneyFluxDto.getInfluxInformation() != null
					&& moneyFluxDto.getInfluxInformation().size() != 0) {
				List influxInformation = moneyFluxDto.getInfluxInformation();
				int influxInformationSize = influxInformation.size();
				// Each inflow row needs an account, a display type and a counter subject.
				for (int i = 0; i < influxInformationSize; i++) {
					MoneyFluxTableDto mftd = (MoneyFluxTableDto) influxInformation
							.get(i);
					if (mftd.getAccount() == null
							|| mftd.getAccount().equals(""))
						throw new Exception("流入信息设置中记录的会计科目不能为空。");
					if (mftd.getShowType() == null
							|| mftd.getShowType().equals(""))
						throw new Exception("流入信息设置记录的科目显示方式不能为空。");
					// Assistant accounting and its level go together: no assistant means the level
					// must be blank, and with an assistant the level is required.
					if (mftd.getAssistant() == null
							|| mftd.getAssistant().equals("")) {
						if (mftd.getLeve() != null
								&& !mftd.getLeve().equals(""))
							throw new Exception("流入信息设置的辅助核算为空时，辅助核算级次必须为空。");
					} else {
						if (mftd.getLeve() == null || mftd.getLeve().equals(""))
							throw new Exception("流入信息设置的辅助核算级次不能为空。");
					}
					if (mftd.getOtherSubject() == null
							|| mftd.getOtherSubject().equals(""))
						throw new Exception("流入信息设置的对方科目不能为空。");
				}
			}
			if (moneyFluxDto.getOutfluxInformation() != null
					&& moneyFluxDto.getOutfluxInformation().size() != 0) {
				List outfluxInformation = moneyFluxDto.getOutfluxInformation();
				int outfluxInformationSize = outfluxInformation.size();
				// Outflow rows get the same checks as inflow rows, with outflow messages.
				for (int i = 0; i < outfluxInformationSize; i++) {
					MoneyFluxTableDto mftd = (MoneyFluxTableDto) outfluxInformation
							.get(i);
					if (mftd.getAccount() == null
							|| mftd.getAccount().equals(""))
						throw new Exception("流出信息设置中记录的会计科目不能为空。");
					if (mftd.getShowType() == null
							|| mftd.getShowType().equals(""))
						throw new Exception("流出信息设置记录的科目显示方式不能为空。");
					if (mftd.getAssistant() == null
							|| mftd.getAssistant().equals("")) {
						if (mftd.getLeve() != null
								&& !mftd.getLeve().equals(""))
							throw new Exception("流出信息设置的辅助核算为空时，辅助核算级次必须为空。");
					} else {
						if (mftd.getLeve() == null || mftd.getLeve().equals(""))
							throw new Exception("流出信息设置的辅助核算级次不能为空。");
					}
					if (mftd.getOtherSubject() == null
							|| mftd.getOtherSubject().equals(""))
						throw new Exception("流出信息设置的对方科目不能为空。");
				}
			}
		} else if (dto instanceof ManySubjectAccBookConditionDto) {
			ManySubjectAccBookConditionDto manySubjectAccBookConditionDto = (ManySubjectAccBookConditionDto) dto;

			// Multi-column books need both a break element and a break position; null and empty
			// string are both rejected.
			if (manySubjectAccBookConditionDto.getBreakElement() == null
					|| manySubjectAccBookConditionDto.getBreakElement()
							.equals(""))
				throw new Exception("分栏要素必须录入一条数据。");
			if (manySubjectAccBookConditionDto.getBreakPosition() == null
					|| manySubjectAccBookConditionDto.getBreakPosition()
							.equals(""))
				throw new Exception("分栏位置必须录入一条数据。");
		}
		// Applies to every type: more than four selected query elements is rejected, while exactly
		// four is allowed.
		if (UILogicTools.getSelectedEleNum(QueryList) > 4)
			throw new Exception("查询条件设置中的记录不能超过4条。");
	}
}
