/*
 * Request header whose Timestamp comes from TimeUtil.currentTimeSeconds at construction, stored
 * with the given revision.
 */
package tw.com.lanrifen.paymentkit.core.api.simple.req.model.item;

import app.util.TimeUtil;

public class RqHeader {
	public long Timestamp;
	public String Revision;

	public RqHeader(String revision) {
		this.Timestamp = TimeUtil.currentTimeSeconds();
		this.Revision = revision;
	}
}
