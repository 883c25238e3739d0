/*
 * Sets up one kind of account book under the "190" code. It supplies that code, a default
 * MoneyFluxDto with type, code, name and title already set, and a checkDTO that validates a
 * submitted MoneyFluxDto. Validation runs the inherited check first, then the code prefix, the
 * balance subject, the two row lists, and each inflow row before each outflow row. It stops at the
 * first broken rule by throwing an Exception that carries that rule's message.
 */
package com.milatec.gl.accbooknew.moneyflux.bs;

import com.milatec.gl.accbooknew.accset.bs.AccBookConfigManageImpl;
import com.milatec.gl.accbooknew.moneyflux.dto.MoneyFluxDto;
import com.milatec.gl.accbooknew.moneyflux.dto.MoneyFluxTableDto;

import java.util.List;

public class MoneyFluxImpl extends AccBookConfigManageImpl {



    @Override
    protected String getAccCode() {
        return "190";
    }

    @Override
    public Object getDefaultDTO() throws Exception {
        MoneyFluxDto MoneyFluxDto = new MoneyFluxDto();
        MoneyFluxDto.setAccType("moneyFlux");
        MoneyFluxDto.setAccCode("190");
        MoneyFluxDto.setAccName("现金流量表");
        // The title is the book name followed by the suffix from the inherited
        // getDefaultTitleSuffix.
        MoneyFluxDto.setAccTitle("现金流量表"+MoneyFluxDto.getDefaultTitleSuffix());
        return MoneyFluxDto;
    }

    @Override
    public void checkDTO(Object dto) throws Exception {
        // The superclass rules run first, so their failures are reported before any rule below.
        super.checkDTO(dto);
        // The cast throws ClassCastException when given any DTO other than a MoneyFluxDto.
        MoneyFluxDto MoneyFluxDto = (MoneyFluxDto)dto;
        // For example, "19001" passes and "191" fails. A code shorter than three characters makes
        // substring throw StringIndexOutOfBoundsException instead of this message.
        if(!MoneyFluxDto.getAccCode().substring(0,3).equals("190")){
            throw new Exception("账簿编码的前三位必须为"+"190");
        }

        // Only null is rejected here, so an empty string passes, unlike the row fields checked
        // below.
        if(MoneyFluxDto.getBalanceSubject()==null){
            throw new Exception("上期余额科目不能为空。");
        }
        // Both lists must hold at least one row. A null list and an empty list fail the same way.
        if(MoneyFluxDto.getInfluxInformation()==null||MoneyFluxDto.getInfluxInformation().size()==0){
            throw new Exception("流入信息设置必须录入一条数据。");
        }
        if(MoneyFluxDto.getOutfluxInformation()==null||MoneyFluxDto.getOutfluxInformation().size()==0){
            throw new Exception("流出信息设置必须录入一条数据。");
        }
        if(MoneyFluxDto.getInfluxInformation()!=null&&MoneyFluxDto.getInfluxInformation().size()!=0){
            List list = MoneyFluxDto.getInfluxInformation();
            int length = list.size();
            MoneyFluxTableDto MoneyFluxTableDto;
            // Rows are cast one by one, and the first failing row stops the loop. Any element that
            // is not a MoneyFluxTableDto throws ClassCastException.
            for(int i = 0;i<length;i++){
                MoneyFluxTableDto = (MoneyFluxTableDto)list.get(i);
                if(MoneyFluxTableDto.getAccount()==null||MoneyFluxTableDto.getAccount().equals("")){
                    throw new Exception("流入信息设置中记录的会计科目不能为空。");
                }
                if(MoneyFluxTableDto.getShowType()==null||MoneyFluxTableDto.getShowType().equals("")){
                    throw new Exception("流入信息设置记录的科目显示方式不能为空。");
                }
                // The auxiliary field and its level must be filled together or left blank
                // together. For example, a blank assistant with leve "2" fails, and assistant set
                // with a blank leve fails.
                if(MoneyFluxTableDto.getAssistant()==null||MoneyFluxTableDto.getAssistant().equals("")){
                    if(MoneyFluxTableDto.getLeve()!=null&&!MoneyFluxTableDto.getLeve().equals("")){
                        throw new Exception("流入信息设置的辅助核算为空时，辅助核算级次必须为空。");
                    }
                }
                else{
                    if(MoneyFluxTableDto.getLeve()==null||MoneyFluxTableDto.getLeve().equals("")){
                        throw new Exception("流入信息设置的辅助核算级次不能为空。");
                    }
                }
                if(MoneyFluxTableDto.getOtherSubject()==null||MoneyFluxTableDto.getOtherSubject().equals("")){
                    throw new Exception("流入信息设置的对方科目不能为空。");
                }
                
                
            }
        }
        // Outflow rows follow the same four rules as inflow rows, with outflow messages. A change
        // to one loop needs the same change in the other.
        if(MoneyFluxDto.getOutfluxInformation()!=null&&MoneyFluxDto.getOutfluxInformation().size()!=0){
            List list = MoneyFluxDto.getOutfluxInformation();
            int length = list.size();
            MoneyFluxTableDto MoneyFluxTableDto;
            for(int i = 0;i<length;i++){
                MoneyFluxTableDto = (MoneyFluxTableDto)list.get(i);
                if(MoneyFluxTableDto.getAccount()==null||MoneyFluxTableDto.getAccount().equals("")){
                    throw new Exception("流出信息设置中记录的会计科目不能为空。");
                }
                if(MoneyFluxTableDto.getShowType()==null||MoneyFluxTableDto.getShowType().equals("")){
                    throw new Exception("流出信息设置记录的科目显示方式不能为空。");
                }
                if(MoneyFluxTableDto.getAssistant()==null||MoneyFluxTableDto.getAssistant().equals("")){
                    if(MoneyFluxTableDto.getLeve()!=null&&!MoneyFluxTableDto.getLeve().equals("")){
                        throw new Exception("流出信息设置的辅助核算为空时，辅助核算级次必须为空。");
                    }
                }
                else{
                    if(MoneyFluxTableDto.getLeve()==null||MoneyFluxTableDto.getLeve().equals("")){
                        throw new Exception("流出信息设置的辅助核算级次不能为空。");
                    }
                }
                if(MoneyFluxTableDto.getOtherSubject()==null||MoneyFluxTableDto.getOtherSubject().equals("")){
                    throw new Exception("流出信息设置的对方科目不能为空。");
                }
            }
        }
    }


}
