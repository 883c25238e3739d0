/*
 * Exports the given list to a file through the inherited writeObjectToFile. Any exception reaches
 * the caller.
 */
package com.milatec.gl.bookset.autovou.ui;

import com.milatec.gl.core.util.io.XMLExportor;

import java.io.File;
import java.util.List;

public class AutoTransExportor extends XMLExportor {

	public void writeAutoTransToFile(List entity, File file) throws Exception {
		writeObjectToFile(entity, file);
	}
}
