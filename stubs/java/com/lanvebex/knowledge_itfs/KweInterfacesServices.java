// Stand-in for the PLM server: the unit dictionary, read from KweUnits.txt.
package com.lanvebex.knowledge_itfs;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

public class KweInterfacesServices {

	private static class Unit implements IKweUnit {
		private final String symbol;
		private final double factor;
		private final double offset;

		Unit(String symbol, double factor, double offset) {
			this.symbol = symbol;
			this.factor = factor;
			this.offset = offset;
		}

		public double getFactor() {
			return factor;
		}

		public double getOffset() {
			return offset;
		}

		@Override
		public String toString() {
			return symbol;
		}
	}

	private static class Type implements IKweType {
		private final List<IKweUnit> units = new ArrayList<IKweUnit>();
		private IKweUnit preferred;

		public List<IKweUnit> getUnits() {
			return units;
		}

		public IKweUnit getPreferredUnit() {
			return preferred;
		}
	}

	private static IKweDictionary dictionary;

	public static synchronized IKweDictionary getKweDictionary() throws Exception {
		if (dictionary == null) {
			Map<String, Type> types = new HashMap<String, Type>();
			Map<String, IKweUnit> units = new HashMap<String, IKweUnit>();
			try (BufferedReader in = new BufferedReader(new InputStreamReader(
					KweInterfacesServices.class.getResourceAsStream("/KweUnits.txt"), StandardCharsets.UTF_8))) {
				String line;
				while ((line = in.readLine()) != null) {
					String[] w = line.trim().split("\\s+");
					if (w.length < 4 || w[0].startsWith("#")) {
						continue;
					}
					Type type = types.computeIfAbsent(w[0], name -> new Type());
					IKweUnit unit = new Unit(w[1], Double.parseDouble(w[2]), Double.parseDouble(w[3]));
					type.units.add(unit);
					if (w.length > 4) {
						type.preferred = unit;
					}
					units.put(w[1], unit);
				}
			}
			dictionary = new IKweDictionary() {
				public IKweType findType(Context context, String name) {
					return types.get(name);
				}

				public IKweUnit findUnitBySymbol(Context context, String symbol) {
					return units.get(symbol);
				}
			};
		}
		return dictionary;
	}
}
