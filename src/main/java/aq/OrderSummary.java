package aq;

public class OrderSummary {
}
