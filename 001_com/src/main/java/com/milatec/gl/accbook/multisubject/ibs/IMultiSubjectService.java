/*
 * Service interface for the multi-subject account book; it declares no methods.
 */
package com.milatec.gl.accbook.multisubject.ibs;

public interface IMultiSubjectService {
}
