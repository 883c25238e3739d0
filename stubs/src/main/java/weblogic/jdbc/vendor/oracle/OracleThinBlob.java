/*
 * Stand-in for the application server's (WebLogic) Oracle BLOB type, which no registry serves:
 * a BLOB written through a stream.
 */
package weblogic.jdbc.vendor.oracle;

import java.io.OutputStream;
import java.sql.Blob;
import java.sql.SQLException;

public interface OracleThinBlob extends Blob
{
	OutputStream getBinaryOutputStream() throws SQLException;
}
