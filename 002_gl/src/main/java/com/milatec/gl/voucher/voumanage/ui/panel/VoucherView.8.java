package com.milatec.gl.voucher.voumanage.ui.panel;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.controls.FDecimalField;
import com.milatec.gl.core.server.bookset.dto.BooksetParaDTO;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.coa.dto.CoaDetailDto;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.collect.ibs.ITreeDataBuilding;
import com.milatec.gl.core.util.relation.dto.GLElesRelationDTO;
import com.milatec.gl.core.util.relation.exception.RelationException;
import com.milatec.gl.core.util.relation.ibs.IElesRelation;
import com.milatec.gl.voucher.voumanage.priele.ibs.IShowByPriEle;
import com.milatec.gl.voucher.voumanage.ui.bean.ControlParamBean;
import com.milatec.gl.voucher.voumanage.ui.panel.uiinterface.IVoucherView;
import com.milatec.gl.voucher.voumanage.ui.panel.util.VoucherUILogic;
import com.milatec.pf.control.dto.FAssistObjectDTO;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.control.table.SumRowValueTypes;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.JCheckBox;
import javax.swing.JTable;

public class VoucherView extends BaseVoucherView implements IVoucherView {

    // 是否不显示零金额数据
    private JCheckBox isnotDisplayZeroData;
    // 要素关联关系编辑树
    private FTreeAssistInput newTree = null;
    // 查找条件：字段名 -> 查找值
    private Map oriMap;

    /**
     * Searches for the next row matching oriMap, starting below the current row and wrapping to
     * the top, so repeated calls step through the matches. With a sum row shown, row indices here
     * are shifted up by one so that index 0 is the sum row.
     */
    public void setRowSelectedForNext() {
        if(null == oriMap || oriMap.isEmpty()){
            return;
        }
        List d = compDetailTable.getData();
        // Only the first key of oriMap is used. If the map holds several entries, which one comes
        // first depends on the map's iteration order.
        String key = (String)oriMap.keySet().toArray()[0];
        String value = (String)oriMap.get(key);
        int row = compDetailTable.getCurrentRowIndex();
        // 设置最大行数,如果有合计行,最大行数再添加1
        int rows = compDetailTable.getRowCount();
        // With a sum row, both the search end and the current row are moved into the shifted index
        // space. selectRow skips index 0, and setSelectionInterval subtracts the one again.
        if(compDetailTable.isShowSumRow()){
            rows ++;
            row++;
        }
        // With no current row the start becomes 0, so the downward pass begins at 1 and the wrap
        // pass covers index 0.
        if(row == -1){
            row = 0;
        }
        if(d == null){
            return;
        }

        // 从当前行开始向下查找
        if(!selectRow(row+1, rows, key, value)){
            // 如果向下没有找的,则开始从表头依次到当前行为止查找
            if(!selectRow(0, row + 1, key, value) ) {
            }
        }
    }

    /**
     * 选择指定行
     * @param startRow
     * @param endRow
     * @param key
     * @return 是否找到某行
     */
    private boolean selectRow(int startRow, int endRow, String key, String value){
        // Selection is cleared first, so a search that finds nothing leaves no row selected.
        compDetailTable.clearSelection();
        if(compDetailTable.isShowSumRow() && startRow == 0){
            //如果有合计行,从第二行开始查询
            startRow = 1;
        }
        CommonElementDto eleDTO = null;
        for(int i = startRow; i < endRow; i++){
            Object columnValue;
           // Reads the column named by key. If that read throws, it retries with the part of key
           // before "_id", so "xxx_id" falls back to column "xxx".
           try{
               columnValue = DataTools.formatNull(compDetailTable.getValueAt(i, key));
           }catch(Exception ex){
               columnValue = DataTools.formatNull(compDetailTable.getValueAt(i, key.split("_id")[0]));
           }
           // Sum-row cells hold SumRowValueTypes and must never be matched.
           if((columnValue instanceof SumRowValueTypes)){//跳过合计行
               continue;
           }
           // Numeric cells match only on exact double equality with value, so "5" matches 5 and
           // 5.0.
           if(columnValue instanceof Double||columnValue instanceof Float||columnValue instanceof Integer){//数值型
               if (DataTools.todouble(columnValue) == DataTools.todouble(value)) {//匹配数值
                   setSelectionInterval(i);
                   return true;
               }
           }else{//字符型
               // Text cells match when value appears anywhere in the cell text, not only on
               // equality.
               if(((String)DataTools.formatNull(DataTools.toString(columnValue))).indexOf(value)!=-1){//匹配全名称
                   setSelectionInterval(i);
                   return true;
               }else{//匹配简称
                   // Otherwise value is looked up as an element of the type named by key without
                   // "_id". The cell is expected to read "code name", and its first token is
                   // compared with that element's code.
                   eleDTO = eleService.findEleValue("",key.split("_id")[0], value);
                   if(eleDTO!=null){
                       String[] strs = columnValue.toString().trim().split(" ");
                       // A cell with a single token never matches on code.
                       if(strs!=null && strs.length>1){
                           if(strs[0].equals(eleDTO.getChr_code())) {
                               setSelectionInterval(i);
                               return true;
                           }
                       }
                   }
              }
           }
        }
        return false;
    }

    /**
     * Converts from the shifted search index back to the real table row when a sum row is shown.
     */
    private void setSelectionInterval(int row){
        if(compDetailTable.isShowSumRow()){
            row--;
        }
        compDetailTable.setRowSelectionInterval(row,row);
        // The locked left table and the active right table scroll separately, so both are scrolled
        // to keep their rows aligned.
        int tableHeight = compDetailTable.getHeight();
        setSelectionInterval(compDetailTable.getLeftLockedTable(),row,tableHeight);
        setSelectionInterval(compDetailTable.getRightActiveTable(),row,tableHeight);
    }

    private void setSelectionInterval(JTable table,int row,int tableHeight){
        Rectangle rect = table.getCellRect( row, 0, true );
        int halfTableHeight = tableHeight/2;
        // Only cells lower than half the table height are moved. The rectangle is pulled up by
        // half the height (plus 30) and grown by the full height. Example: height 400, y 600 gives
        // y 430 and height +400, so the row lands near the middle of the view.
        if((rect.y-halfTableHeight)>0){
            rect.y = rect.y - halfTableHeight + 30;
            rect.height += halfTableHeight*2;
        }
        table.scrollRectToVisible( rect );
    }

    private FTable compEntriesTable = new FTable();
    private FTable compDetailTable = new FTable();

    private PopupMenu popup = null;
    private IElementService eleService = (IElementService)BusinessFactory.getElementService();

    //用于控制所有的参数
    public ControlParamBean ctrlBean = new ControlParamBean();
    IBooksetService bookset = (IBooksetService)BusinessFactory.getOuterIBooksetService();

    protected static final int UPDATE_DETAIL = 0;       // 更新一分录
    protected static final int INSERT_DETAIL = 1;       // 插入分录
    protected static final int ADD_DETAIL = 2;          // 按排序规则添加分录
    /**
     * DEB_MONEY shares the value 1 with INSERT_DETAIL. These constants mean different things and
     * must not be mixed.
     */
    protected static final int DEB_MONEY = 1;   // 借方
    protected static final int CRE_MONEY = 0;   // 贷方
    private IShowByPriEle showService = (IShowByPriEle) BusinessFactory.getShowByPriEleService();
    private IElesRelation relationService = (IElesRelation)BusinessFactory.getElesRelationService();

    /**
     * Returns null when no entry row is selected or the row has no as_id. An empty entry row also
     * resets the detail account through refreshDetailAs(null).
     */
    private ASElementDto getASElementDto(){
        if (ctrlBean.getEntriesTableCurrentRowIndex() == -1) {
            return null;
        }
        // 获得该分录行
        XMLData rowData = (XMLData) compEntriesTable.getDataByIndex(ctrlBean.getEntriesTableCurrentRowIndex());
        if (null != rowData && !rowData.isEmpty()) {
            String asId = (String) DataTools.formatNull(rowData.get("as_id"));
            if (DataTools.isNull(asId)) {
                return null;
            }
            ASElementDto asEleDto = (ASElementDto) eleService.findEleValue(Global.getSetId(), "AS", asId);
            return asEleDto;
        } else {
            refreshDetailAs(null);
        }
        return null;
    }
   /**
    * 当前科目是否是展开科目
    * @return
    */
   private boolean isShowByEle(){
       ASElementDto asEleDto = getASElementDto();
       if(null != asEleDto && asEleDto.getIs_spread() == 1){
           return true;
       }
       return false;
   }

    /**
     * This is static, so every VoucherView shares it. transformDetails sets it to the inverse of
     * the zero-filter checkbox.
     */
    public static boolean isDisplayZero = false;
   /**
     * 凭证录入状态下，如果所录入的科目有关联关系则智能化分录。
     * @param list List
     * @return List
     */
    protected List transformDetails(List list){
        isDisplayZero = !isnotDisplayZeroData.isSelected();
        ASElementDto asEleDto = getASElementDto();
        if(null != asEleDto && asEleDto.getIs_spread() == 1){
            List eleList = asEleDto.getFator();//要素列表
            List resultList = null;
            List relationList = new ArrayList();
            BooksetParaDTO paraDTO = bookset.getBooksetInfoDTO().getParaDTO();
            // Relations are loaded only when the bookset enables them. Otherwise an empty list is
            // passed on.
            if(paraDTO.isVouStartRelation()){//如果启用要素关联关系
                relationList = setRelation();
            }
            try {
                resultList = showService.getResultList(eleList,//要素列表
                                            getDetailList(list),//当前凭证分录列表
                                            asEleDto.getChr_id(), //会计科目id
                                            isDisplayZero,//是否显示零值
                                            relationList);
            } catch (Exception e) {
                // On failure the view is disabled, and the rows are returned with the first factor
                // filled as "code name" so they can still be displayed.
                VoucherUILogic.getMessageBox(e.getMessage(), null).setVisible(true);
                e.printStackTrace();
                setViewEnabled(false);
                if(null != eleList && !eleList.isEmpty()){
                    String eleCode = ((CoaDetailDto)eleList.get(0)).getEleCode();
                    return getFirstElementInfo(list,eleCode);
                }
                return list;
            }
            return resultList;
        }
        return list;
    }
    /**
     * 当前凭证分录是否启用了展开凭证，但是科目不展开
     * @param list List
     * @return List
     */
    protected List getFirstElementInfo(List list,String eleCode){
        if(list!=null && !list.isEmpty() && !DataTools.isNull(eleCode)){
            int size = list.size();
            XMLData data = null;
            for(int i=0;i<size;i++){
                data = (XMLData)list.get(i);
                // Example: eleCode "LOAN" sets "loan" to loan_code + " " + loan_name, such as "001
                // " plus the name. A null code or name becomes an empty string through formatNull.
                data.put(eleCode.toLowerCase(),//科目要素编码code+name
                         new StringBuffer().
                         append(DataTools.formatNull(data.get(new StringBuffer().append(eleCode.toLowerCase()).append("_code").toString()))).
                         append(" ").
                         append(DataTools.formatNull(data.get(new StringBuffer().append(eleCode.toLowerCase()).append("_name").toString())))
                         .toString());
                // Every row is marked as a leaf, so getBaseList and addRowToTable treat all of
                // them as base rows.
                data.put("is_leaf","1");
            }
        }
        return list;
    }

    /**
     * 获取当前分录中的基础要素列表
     * @param tableList List
     * @return List
     */
    private List getBaseList(List tableList){
        List baseList = new ArrayList();
        // When the account is not spread, the given list itself is returned unfiltered. Otherwise
        // only rows with is_leaf "1" are kept.
        if(!isShowByEle()){
            return tableList;
        }
        if(tableList!=null && !tableList.isEmpty()){
            String isLeaf = "";
            XMLData baseData = null;
            for(int i=0;i<tableList.size();i++){
                baseData = (XMLData)tableList.get(i);
                isLeaf = (String)baseData.get("is_leaf");
                if("1".equalsIgnoreCase(isLeaf)){
                    baseList.add(baseData);
                }
            }
        }
        return baseList;
    }

    private void editElesRelation(){
        //获取科目要素信息
        ASElementDto asEleDto = getASElementDto();
        //当前无选择行，提示
        if(-1 == compDetailTable.getCurrentRowIndex()){
            VoucherUILogic.getMessageBox("请选择一行，再编辑关联关系", null).setVisible(true);
            return;
        }
        // Editing is blocked while zero-amount rows are hidden.
        if(isnotDisplayZeroData.isSelected()){
            VoucherUILogic.getMessageBox("当前状态为过滤零金额,不可编辑关联关系", null).setVisible(true);
            return;
        }
        // Factor 0 is the primary element and factor 1 the secondary. Either name is null when the
        // account has fewer factors.
        String priEleFieldName = getEleFieldName(0, asEleDto);
        String priEleFieldTitle = getEleFieldTitle(0, asEleDto);

        String secEleFieldName = getEleFieldName(1, asEleDto);
        String secEleFieldTitle = getEleFieldTitle(1, asEleDto);

        if (!isContinueEditRelation(secEleFieldName)) {
            return;
        }

        // The primary value is the "<primary>_code" column of the selected detail row.
        String priEleValue = (String) (compDetailTable.getCurrentRow().get(new StringBuffer()
                                        .append(priEleFieldName.toLowerCase()).append("_code")
                                        .toString()));

        showRelationEditView(priEleFieldName, secEleFieldName, priEleFieldTitle, secEleFieldTitle, priEleValue,asEleDto);
    }

    /**
     * 根据要素的位置，获得要素编码
     * @param point int
     * @param asEleDto ASElementDto
     * @return String
     */
    private String getEleFieldName(int point, ASElementDto asEleDto) {
        // The size check keeps get(point) in range. A missing or null factor yields null.
        if (asEleDto!=null && asEleDto.getFator() != null && asEleDto.getFator().size()>= point+1) {
            Object obj = asEleDto.getFator().get(point);
            if(null != obj){
                return ((CoaDetailDto)obj).getEleCode();
            }
        }
        return null;
    }

    /**
     * 根据要素的位置，获得要素名称
     * @param point int
     * @param asEleDto ASElementDto
     * @return String
     */
    private String getEleFieldTitle(int point, ASElementDto asEleDto) {
        if (asEleDto!=null && asEleDto.getFator() != null && asEleDto.getFator().size()>= point+1) {
            Object obj = asEleDto.getFator().get(point);
            if(null != obj){
                return ((CoaDetailDto)obj).getEleName();
            }
        }
        return null;
    }

    private boolean isContinueEditRelation(String secEleFieldName) {
        int currentRow = compDetailTable.getCurrentRowIndex();
        //判断当前行是否可以编辑
        if(!isShowByEle()){
            VoucherUILogic.getMessageBox("当前会计科目不是首要素展开，不能编辑关联关系", null).setVisible(true);
           return false;
        }

        if (-1 == currentRow) {
            VoucherUILogic.getMessageBox("请选择一行，再编辑关联关系", null).setVisible(true);
            return false;
        }

        if (null == secEleFieldName) {
            VoucherUILogic.getMessageBox("当前科目只存在一个要素，无法配置关联关系", null).setVisible(true);
            return false;
        }
        // Only rows whose primary element is a leaf may carry relations.
        if(!"1".equals(compDetailTable.getCurrentRow().get("is_leaf"))){
            VoucherUILogic.getMessageBox("当前行首要素不是底级或指定级次，不能编辑", null).setVisible(true);
            return false;
        }

        return true;

    }

    private void showRelationEditView(String priEleFieldName,//首要素名称loan_code
                                      String secEleFieldName,//次要素名称temp_code
                                      String priEleFieldTitle,//首要素名称
                                      String secEleFieldTitle,//次要素名称
                                      String priEleValue,//选择行的编码
                                      ASElementDto asEleDto) {

        // 加载原有关系科目
        List list = null;
        try {
            list = relationService.loadRelation(asEleDto.getChr_id(),//会计科目
                                                priEleFieldName, //首要素名称
                                                priEleValue,//首要素编码
                                                secEleFieldName);//次要素名称
        } catch (RelationException e) {
            VoucherUILogic.getMessageBox(e.getMessage(), null).setVisible(true);
            return;
        }

        // The tree is pointed at the secondary element and preselected with the chr_ids of the
        // existing relations.
        newTree.setSource(secEleFieldName);
        Object[] sourceObj = null;
        Vector sourceObjNew = null;

        // sourceObjNew keeps the previously related ids so that only newly chosen ones get rows
        // later. It stays null when loadRelation returned null, and then every chosen leaf is
        // added.
        if (null != list) {
            sourceObj = transformRelationList(list, secEleFieldName);//原第二要素科目
            sourceObjNew = new Vector();
            for(int i=0;i<sourceObj.length;i++){
                sourceObjNew.addElement(sourceObj[i]);
            }
        }
        newTree.setValue(sourceObj);

        Vector data = newTree.getTree("");

        newTree.setVisible(true);

        // A null result saves nothing and adds no rows.
        if (data != null) {
            FAssistObjectDTO treeDTO = null;
            int treeSize = data.size();
            Object[] obj = new Object[treeSize];
            for (int i=0;i<treeSize;i++) {
                treeDTO = (FAssistObjectDTO)data.get(i);
                obj[i] = treeDTO.getChr_id();
            }
            List relationList = null;
            try {
                relationList = transformResultList(obj, priEleFieldName, secEleFieldName, asEleDto);
                // An empty result deletes the previously loaded relations. Because non-leaf
                // selections are dropped, choosing only parent nodes also deletes.
                if(null == relationList || relationList.isEmpty()){
                    relationService.deleteRelation(list);
                }else{
                    relationService.saveRelation(relationList);
                }
            } catch (RelationException e) {
                VoucherUILogic.getMessageBox(e.getMessage(), null).setVisible(true);
                e.printStackTrace();
                return;
            }
            // Rows are added only after the relations were saved or deleted without a
            // RelationException.
            addRowByRelation(sourceObjNew, obj, secEleFieldName, asEleDto);
        }
        newTree.setVisible(false);
    }

    /**
     * 将保存的关联关系转化为树形结构一样，以便进行选择
     * @param list List
     * @param secEleFieldName String
     * @return Object[]
     */
    private Object[] transformRelationList(List list, String secEleFieldName){
        Object[] obj = null;
        if(list != null && !list.isEmpty()){
            int size = list.size();
            obj = new Object[size];
            GLElesRelationDTO relation = null;
            // Returns null when there is no secondary element, even though the array was already
            // allocated.
            if(null == secEleFieldName){
                return null;
            }
            for(int i=0;i<size;i++){
                relation = (GLElesRelationDTO)list.get(i);
                // Stored relations hold secondary codes. They are mapped to chr_ids so they match
                // the tree's node ids.
                obj[i] = (eleService.findEleValue("",secEleFieldName,relation.getSecEleCode())).getChr_id();
            }
        }
        return obj;
    }

    /**
     * 将选定的要素值转换为保存的关联关系
     * @param obj Object[]
     * @param priEleFieldName String
     * @param secEleFieldName String
     * @param asEleDto ASElementDto
     * @return List
     */
    private List transformResultList(Object[] obj, String priEleFieldName, String secEleFieldName, ASElementDto asEleDto) {

        List result = new ArrayList();
        // A null selection gives an empty list, which makes the caller delete the relations.
        if (null == obj) {
            return result;
        }

        GLElesRelationDTO relation = null;
        String priEleValue = (String) (compDetailTable.getCurrentRow().get(new StringBuffer()
                                .append(priEleFieldName.toLowerCase()).append("_code").toString()));
        CommonElementDto ce = null;
        for (int i = 0; i < obj.length; i++) {
            relation = new GLElesRelationDTO();
            ce = eleService.findEleValue("",secEleFieldName, (String)obj[i]);
            //只选择叶子节点作为关联关系
            if(ce.getIs_leaf() != 1){
               continue;
            }
            relation.setAsId(asEleDto.getChr_id());//会计科目id
            relation.setPriEleCode(priEleValue);//科目主要素编码
            relation.setPriFieldName(priEleFieldName);//主要素名称
            relation.setSecEleCode(ce.getChr_code());//选择的次要素编码
            relation.setSecFieldName(secEleFieldName);//次要素名称
            relation.setSetYear(Global.getSetYear());//年度
            relation.setStId(Global.getSetId());//账套
            result.add(relation);
        }

        return result;
    }

    /**
     * Adds one detail row per newly related leaf. Ids already related before are skipped, and
     * relations that were removed do not remove rows.
     */
    private void addRowByRelation(Vector sourceObj,Object[] obj,String secEleFieldName, ASElementDto asEleDto){
        if(null == obj){
            return;
        }
        CommonElementDto ce = null;
        XMLData data = null;
        XMLData curData = compDetailTable.getCurrentRow();
        if(sourceObj==null){//如果原要素科目为空,全添加
            for(int i=0;i<obj.length;i++){
                ce = eleService.findEleValue("",secEleFieldName, (String)obj[i]);
                //只添加叶子节点
                if(ce.getIs_leaf() != 1){
                   continue;
                }
                // Each new row starts from the defaults of the current row, then gets an empty
                // remark and the secondary id, code and name.
                data = getDefaultInsertData(asEleDto,curData);
                data.put("remark", "");
                data.put(new StringBuffer().append(secEleFieldName.toLowerCase()).append("_id").toString(), ce.getChr_id());
                data.put(new StringBuffer().append(secEleFieldName.toLowerCase()).append("_code").toString(), ce.getChr_code());
                data.put(new StringBuffer().append(secEleFieldName.toLowerCase()).append("_name").toString(), ce.getChr_name());
                // 2 is ADD_DETAIL, so each row is placed in primary-code, then secondary-code,
                // order.
                addRowToTable(2, data, asEleDto);
            }
        }else{
            for(int i=0;i<obj.length;i++){
                if(!sourceObj.contains(obj[i])){
                    ce = eleService.findEleValue("",secEleFieldName, (String)obj[i]);
                    //只添加叶子节点
                    if(ce.getIs_leaf() != 1){
                       continue;
                    }
                    data = getDefaultInsertData(asEleDto,curData);
                    data.put("remark", "");
                    data.put(new StringBuffer().append(secEleFieldName.toLowerCase()).append("_id").toString(), ce.getChr_id());
                    data.put(new StringBuffer().append(secEleFieldName.toLowerCase()).append("_code").toString(), ce.getChr_code());
                    data.put(new StringBuffer().append(secEleFieldName.toLowerCase()).append("_name").toString(), ce.getChr_name());
                    addRowToTable(2, data, asEleDto);
                }
            }
        }

    }

    // 是否是外币
    protected boolean isFM = false;
    // 是否需要单位
    protected boolean isUnit = false;
    private ITreeDataBuilding treeDataBuilding = (ITreeDataBuilding)BusinessFactory.getTreeDataBuildingService();
    protected FDecimalField debMoneyControl = new FDecimalField();
    protected FDecimalField creMoneyControl = new FDecimalField();

    /**
     * 在界面上添加分录
     * @param editType 分录的操作方式
     *      2：添加的分录数据要保持所录科目的排序规则（先按照科目代码排序，再按照科目辅助核算中的排序）
     *      1：当前行借贷金额都为零时在当前行处写入，否则在当前行下添加
     *      其他操作则直接在当前行上修改
     * @param rowData 分录的数据
     * @param asEleDto 会计科目
     */
    protected void addRowToTable(int editType, XMLData rowData, ASElementDto asEleDto) {
        if(rowData == null){
            VoucherUILogic.getMessageBox("传入的数据为空", null).setVisible(true);
            return;
        }
        // Non-leaf rows are ignored without a message.
        if(!"1".equals(rowData.get("is_leaf"))){
            return;
        }
        int currentRow = compDetailTable.getCurrentRowIndex();  //获取弹出提示框时的当前行，
        int rowCount = compDetailTable.getRowCount();           // 获取最大行数
        CommonElementDto ce = null;
        String fieldName = getEleFieldName(0, asEleDto);
        String eleCode = new StringBuffer().append(fieldName.toLowerCase()).append("_code").toString();
        String secFieldName = null;
        String secEleId = null;
        String secEleCode = null;
        // Secondary column keys exist only when the account has more than one factor. Otherwise
        // they stay null.
        if(asEleDto.getFator().size()>1){
            secFieldName = getEleFieldName(1, asEleDto);
            secEleId = new StringBuffer().append(secFieldName.toLowerCase()).append("_id").toString();
            secEleCode = new StringBuffer().append(secFieldName.toLowerCase()).append("_code").toString();
        }
        if(ADD_DETAIL == editType){
            XMLData nextData = null;
            // Finds the first row whose primary code is not smaller than the new one. Codes
            // compare as strings, so "10" sorts before "9".
            for(int i=0;i<rowCount;i++){
                nextData = (XMLData)compDetailTable.getDataByIndex(i);
                // 数据为空或者不含有主要素值
                if(null == nextData || null == nextData.get(eleCode)){
                    continue;
                }
                // Rows holding only the secondary id get their code filled in, so the secondary
                // comparison has a value.
                if(DataTools.isNull(nextData.get(secEleCode)) && !DataTools.isNull(nextData.get(secEleId))) {
                    ce = eleService.findEleValue("",secFieldName.toUpperCase(), (String) nextData.get(secEleId));
                    nextData.put(secEleCode, ce.getChr_code());
                }
                // 如果小于排序code字段
                if(((String)rowData.get(eleCode)).compareTo((String)nextData.get(eleCode)) <= 0){
                    // 如果和主要素值相等
                    if(((String)rowData.get(eleCode)).compareTo((String)nextData.get(eleCode)) == 0){
                        // 如果次要素值为空
                        if(null == rowData.get(secEleCode)){
                            // A new row without a secondary code goes before the first row with
                            // the same primary code.
                            compDetailTable.addBlankRow(i);
                            compDetailTable.getDataByIndex(i).putAll(rowData);
                            compDetailTable.setRowSelectionInterval(i, i);
                            break;
                        }else if(null == nextData.get(secEleCode)){
                            compDetailTable.getDataByIndex(i).putAll(rowData);
                            compDetailTable.setRowSelectionInterval(i, i);
                            break;
                        }
                        // 如果小于次要素值
                        if(((String)rowData.get(secEleCode)).compareTo((String)nextData.get(secEleCode)) < 0){
                            compDetailTable.addBlankRow(i);
                            compDetailTable.getDataByIndex(i).putAll(rowData);
                            compDetailTable.setRowSelectionInterval(i, i);
                            break;
                        }
                    }else{
                        // The new primary code is smaller, so the row is inserted before this one.
                        compDetailTable.addBlankRow(i);
                        compDetailTable.getDataByIndex(i).putAll(rowData);
                        compDetailTable.setRowSelectionInterval(i, i);
                        break;
                    }
                    // Appending at the end happens only from inside this branch, that is, when the
                    // last row has an equal primary code and a smaller secondary code.
                    if((rowCount == i+1) ){
                        compDetailTable.addBlankRow();
                        compDetailTable.getDataByIndex(rowCount).putAll(rowData);
                        compDetailTable.setRowSelectionInterval(rowCount, rowCount);
                        break;
                    }
                }
            }
        }else if(INSERT_DETAIL == editType){
            // A current row with zero debit and zero credit is reused. Any nonzero amount makes
            // the new data go into a row inserted below.
            if(DataTools.todouble(compDetailTable.getDataByIndex(currentRow).get("deb_money"))==0.0 && DataTools.todouble(compDetailTable.getDataByIndex(currentRow).get("cre_money"))==0.0){
                if(DataTools.isNull(compDetailTable.getCurrentRow().get(secEleCode))){
                    compDetailTable.getCurrentRow().putAll(rowData);
                }else{
                    // A different secondary code inserts a new row at the current index, and the
                    // index used for the selection moves down by one.
                    if(((String)rowData.get(secEleCode)).compareTo((String)compDetailTable.getCurrentRow().get(secEleCode)) != 0){
                        compDetailTable.addBlankRow(currentRow);
                        compDetailTable.getDataByIndex(currentRow).putAll(rowData);
                        currentRow--;
                    }else{
                        compDetailTable.getCurrentRow().putAll(rowData);
                    }
                }
                compDetailTable.setRowSelectionInterval(currentRow, currentRow);
            }else{
                compDetailTable.addBlankRow(currentRow+1);
                compDetailTable.getDataByIndex(currentRow+1).putAll(rowData);
                // The selection stays on the original row, not on the row inserted below it.
                compDetailTable.setRowSelectionInterval(currentRow, currentRow);
            }
        }else{
            // Any other edit type overwrites the current row.
            compDetailTable.getCurrentRow().putAll(rowData);
        }
        // Debit and credit totals are recomputed after every path, including when no row was
        // inserted.
        List sumList = new ArrayList();
        sumList.add("deb_money");
        sumList.add("cre_money");
        countDetailMoney(sumList);
    }

}
