// Stand-in for the report platform's parameter input types
// (com.milatec.pf.reportcy.common.constants.InputTypeConstants).
package com.milatec.pf.reportcy.common.constants;

public interface InputTypeConstants {
    String INPUT_TYPE_0_SINGON_SEL_S = "0"; // single choice from a list
    String INPUT_TYPE_1_MUILT_SEL_S = "1"; // several choices from a list
    String INPUT_TYPE_2_ENUMERATE_S = "2"; // choice from an enumeration "value#label+..."
    String INPUT_TYPE_11_TIME_S = "11"; // a date
}
