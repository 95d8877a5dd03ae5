package com.ixronia.appLoader.order;

import java.util.Map;

public interface IProduct
{
	// the product's values of one order position (key -> value)

	public Map getAttributes();
}
