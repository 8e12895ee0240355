// Stand-in for Minecraft's CyclingButtonWidget: each press moves to the next value.
package net.minecraft;

import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

public class class_5676<T> extends class_339 {
	private final List<T> values;
	private final Function<T, class_2561> valueNames;
	private final BiConsumer<class_5676<T>, T> callback;
	private int index;

	private class_5676(int x, int y, int width, int height, class_2561 option, List<T> values,
			Function<T, class_2561> valueNames, BiConsumer<class_5676<T>, T> callback) {
		super(x, y, width, height, option);
		this.values = values;
		this.valueNames = valueNames;
		this.callback = callback;
	}

	public static <T> class_5677<T> builder(Function<T, class_2561> valueNames) {
		return new class_5677<>(valueNames);
	}

	public T method_32603() {
		return values.get(index);
	}

	@Override
	public class_2561 getMessage() {
		return class_2561.method_43470(super.getMessage().getString() + ": " + valueNames.apply(method_32603()).getString());
	}

	@Override
	public void onPress() {
		// Always steps forward and wraps, so with three values index 2 goes to 0; the game's
		// widget steps back when Shift is held.
		index = (index + 1) % values.size();
		callback.accept(this, method_32603());
	}

	public static class class_5677<T> {
		private final Function<T, class_2561> valueNames;
		private List<T> values = List.of();

		class_5677(Function<T, class_2561> valueNames) {
			this.valueNames = valueNames;
		}

		@SafeVarargs
		public final class_5677<T> method_32624(T... values) {
			this.values = Arrays.asList(values);
			return this;
		}

		public class_5676<T> build(int x, int y, int width, int height, class_2561 option, BiConsumer<class_5676<T>, T> callback) {
			return new class_5676<>(x, y, width, height, option, values, valueNames, callback);
		}
	}
}
