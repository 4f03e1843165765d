// Stands in for the app's back-end server: the parameters of one request (query, form or multipart).
package backend;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Req {
	public final Map<String, String> params = new HashMap<String, String>();
	public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

	public String get(String k) {
		return params.get(k);
	}

	public String get(String k, String def) {
		String v = params.get(k);
		return v == null || v.isEmpty() ? def : v;
	}

	public String need(String k) {
		String v = params.get(k);
		if (v == null || v.trim().isEmpty()) {
			throw new Fail(3, "缺少参数 " + k);
		}
		return v.trim();
	}

	public int num(String k) {
		try {
			return Integer.parseInt(need(k));
		} catch (NumberFormatException e) {
			throw new Fail(3, "参数 " + k + " 不是整数");
		}
	}

	public double dbl(String k) {
		try {
			return Double.parseDouble(need(k));
		} catch (NumberFormatException e) {
			throw new Fail(3, "参数 " + k + " 不是数字");
		}
	}
}
