package rtl2.whitelabel.core.config
