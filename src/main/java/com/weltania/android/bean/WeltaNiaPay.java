/*
 * Immutable carrier for one purchase. It holds nine text values fixed by the constructor and read
 * back through getters, with no checks or conversion, so price, count and level stay exactly as
 * the game gave them.
 */
package com.weltania.android.bean;

/**
 * A purchase as the game hands it to the platform.
 */
public class WeltaNiaPay {
    private String productPrice;
    private String serverId;
    private String productId;
    private String productName;
    private String productDesc;
    private String productCount;
    private String roleName;
    private String roleLevel;
    private String orderNum;

    /**
     * All nine parameters are Strings, so the compiler cannot catch arguments passed in the wrong
     * order; callers must follow this sequence, with price first and order number last.
     */
    public WeltaNiaPay(String productPrice, String serverId, String productId, String productName,
                       String productDesc, String productCount, String roleName, String roleLevel,
                       String orderNum) {
        this.productPrice = productPrice;
        this.serverId = serverId;
        this.productId = productId;
        this.productName = productName;
        this.productDesc = productDesc;
        this.productCount = productCount;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.orderNum = orderNum;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getServerId() {
        return serverId;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductCount() {
        return productCount;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getOrderNum() {
        return orderNum;
    }
}
