package aq;

public class ShipmentPackage {
}
