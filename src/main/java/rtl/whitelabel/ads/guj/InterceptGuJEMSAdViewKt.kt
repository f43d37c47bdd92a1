package rtl.whitelabel.ads.guj
