// Stand-in for the Baidu search SDK's route plan options: the start and the end.
package com.baidu.mapapi.search.route;

@SuppressWarnings("unchecked")
public abstract class RoutePlanOption<T extends RoutePlanOption<T>> {
	PlanNode from;
	PlanNode to;

	public T from(PlanNode from) {
		this.from = from;
		return (T) this;
	}

	public T to(PlanNode to) {
		this.to = to;
		return (T) this;
	}
}
